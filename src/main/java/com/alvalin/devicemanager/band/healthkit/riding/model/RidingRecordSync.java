/*
 * Static checks that decide whether to pull rides from the band and whether to sync with the
 * server. They use the timestamps kept by the RidingSyncState singleton and the signed-in account.
 */
package com.alvalin.devicemanager.band.healthkit.riding.model;

import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingSyncState;
import com.tencent.tws.phoneside.account.AccountManager;

import tws.component.log.TwsLog;

/**
 * Sync rules for rides, read from the state RidingSyncState keeps.
 */
public class RidingRecordSync {

    private static final String TAG = RidingRecordSync.class.getSimpleName();

    /**
     * 距上次向手环拉取不少于10秒时才允许拉取，并记录本次时间
     */
    public static boolean matchPullPolicy() {
        long now = System.currentTimeMillis();
        RidingSyncState state = RidingSyncState.getInstance();
        // Checks and updates the stamp together. At 9999 ms since the last pull this returns false
        // and leaves the stamp; at 10000 ms it returns true and restarts the 10 s window.
        if (now - state.getLastPullBandRidingDataTimestamp() >= 1000 * 10) {
            state.setLastPullBandRidingDataTimestamp(now);
            return true;
        }
        return false;
    }

    /**
     * 本地数据库中是否有上次同步之后新增的数据
     */
    public static boolean hasUnsyncedRecords() {
        RidingSyncState state = RidingSyncState.getInstance();
        // The comparison is strictly greater, so equal stamps mean nothing new.
        boolean has = state.getLastDbRidingDataTimestamp() > state.getLastSyncedRidingDataTimestamp();
        TwsLog.d(TAG, "[hasUnsyncedRecords] " + has);
        return has;
    }

    /**
     * Syncing with the server needs a signed-in account.
     */
    public static boolean isSyncEnabled() {
        return AccountManager.getInstance().getLoginAccountIdInfo() != null;
    }
}
