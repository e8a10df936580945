/*
 * Keeps the ride sync bookmarks in a private SharedPreferences file named sp_Riding and mirrors
 * them in fields. The bookmarks are four timestamps, the server pull position and the first-sync
 * flag. The constructor loads every value once. Each setter commits to preferences before updating
 * its field, and each getter reads only the field. clearState wipes the file and reloads, which
 * returns every field to its default.
 */
package com.alvalin.devicemanager.band.healthkit.riding.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;

import tws.component.log.TwsLog;

/**
 * 同步状态管理
 */
public class RidingSyncState {

    private static final String TAG = RidingSyncState.class.getSimpleName();

    private static final String KEY_RIDING_TIMESTAMP = "last_db_Riding_data_timestamp";
    private static final String KEY_RIDING_SYNC_TIMESTAMP = "last_synced_Riding_data_timestamp";
    private static final String KEY_RIDING_PULL_WUP_TIMESTAMP = "last_pull_wup_Riding_data_timestamp";
    private static final String KEY_FIRST_SYNC_FLAG = "first_synced";
    private static final String KEY_RIDING_PULL_BAND_TIMESTAMP = "last_pull_band_data_timestamp";
    private static final String KEY_RIDING_PULL_POSITION = "last_pull_from_wup_position";

    /**
     * Opened once in the constructor from the application context.
     */
    private SharedPreferences preferences = null;

    private long lastDbRidingDataTimestamp;
    private long lastSyncedRidingDataTimestamp;
    private long lastPullWupRidingDataTimestamp;
    private long lastPullBandDataTimestamp;
    private String pullPosition;
    private boolean firstSynced;

    /**
     * HealthKitApplication.appContext has to be set by the first getInstance call, since the
     * preferences are opened here.
     */
    private RidingSyncState() {
        preferences = HealthKitApplication.appContext.getSharedPreferences("sp_Riding",
                Context.MODE_PRIVATE);
        loadRidingDataState();
    }

    /**
     * 单例方法
     *
     * @return 实例
     */
    public static RidingSyncState getInstance() {
        return RidingSyncState.RidingSyncStateHolder.INSTANCE;
    }

    /**
     * 状态信息加载
     */
    private void loadRidingDataState() {
        // Values before anything is saved: the three sync timestamps read as -1, the band pull
        // timestamp as 0, the position as "" and the flag as false.
        lastDbRidingDataTimestamp = preferences.getLong(KEY_RIDING_TIMESTAMP, -1);
        lastSyncedRidingDataTimestamp = preferences.getLong(KEY_RIDING_SYNC_TIMESTAMP, -1);
        lastPullWupRidingDataTimestamp =
                preferences.getLong(KEY_RIDING_PULL_WUP_TIMESTAMP, -1);
        firstSynced = preferences.getBoolean(KEY_FIRST_SYNC_FLAG, false);

        lastPullBandDataTimestamp = preferences.getLong(KEY_RIDING_PULL_BAND_TIMESTAMP, 0);
        pullPosition = preferences.getString(KEY_RIDING_PULL_POSITION, "");
        TwsLog.d(TAG, "[loadRidingDataState] mLastDBRidingDataTimestamp="
                + lastDbRidingDataTimestamp + ",mLastSyncedRidingDataTimestamp="
                + lastSyncedRidingDataTimestamp + ",mLastPullWupRidingDataTimestamp="
                + lastPullWupRidingDataTimestamp + ",mLastPullBandDataTimestamp="
                + lastPullBandDataTimestamp + ",mPullPosition="
                + pullPosition + ",mFirstSynced=" + firstSynced);

    }

    public void setLastDbRidingDataTimestamp(long lastDbRidingDataTimestamp) {
        TwsLog.d(TAG, "[LastDBRidingDataTimestamp] lastDBRidingDataTimestamp="
                + lastDbRidingDataTimestamp);
        // commit writes synchronously, so the value is stored before the field changes. Every
        // setter here uses the same order.
        preferences.edit().putLong(KEY_RIDING_TIMESTAMP, lastDbRidingDataTimestamp).commit();
        this.lastDbRidingDataTimestamp = lastDbRidingDataTimestamp;
    }

    public void setPullPosition(String position) {
        TwsLog.d(TAG, "[setmPullPosition] mPullPosition=" + pullPosition);
        // Saved before the field is updated, the same order the other setters use.
        preferences.edit().putString(KEY_RIDING_PULL_POSITION, position).commit();
        pullPosition = position;
    }

    public long getLastDbRidingDataTimestamp() {
        return lastDbRidingDataTimestamp;
    }

    public void setLastSyncedRidingDataTimestamp(long lastSyncedRidingDataTimestamp) {
        TwsLog.d(TAG, "[setLastSyncedRidingDataTimestamp] lastSyncedRidingDataTimestamp="
                + lastSyncedRidingDataTimestamp);
        preferences.edit().putLong(KEY_RIDING_SYNC_TIMESTAMP, lastSyncedRidingDataTimestamp)
                .commit();
        this.lastSyncedRidingDataTimestamp = lastSyncedRidingDataTimestamp;
    }

    public long getLastSyncedRidingDataTimestamp() {
        return lastSyncedRidingDataTimestamp;
    }

    public void setLastPullWupRidingDataTimestamp(long lastPullWupRidingDataTimestamp) {
        TwsLog.d(TAG, "[setLastPullWupRidingDataTimestamp] lastPullWupRidingDataTimestamp="
                + lastPullWupRidingDataTimestamp);
        preferences.edit().putLong(KEY_RIDING_PULL_WUP_TIMESTAMP, lastPullWupRidingDataTimestamp)
                .commit();
        this.lastPullWupRidingDataTimestamp = lastPullWupRidingDataTimestamp;
    }

    public long getLastPullWupRidingDataTimestamp() {
        return lastPullWupRidingDataTimestamp;
    }

    public void setLastPullBandRidingDataTimestamp(long lastPullBandRidingDataTimestamp) {
        TwsLog.d(TAG, "[setLastPullBandRidingDataTimestamp] lastPullBandRidingDataTimestamp="
                + lastPullBandRidingDataTimestamp);
        preferences.edit().putLong(KEY_RIDING_PULL_BAND_TIMESTAMP, lastPullBandRidingDataTimestamp)
                .commit();
        this.lastPullBandDataTimestamp = lastPullBandRidingDataTimestamp;
    }

    public long getLastPullBandRidingDataTimestamp() {
        return lastPullBandDataTimestamp;
    }

    public boolean isFirstSynced() {
        return firstSynced;
    }

    public String getPullPosition() {
        return pullPosition;
    }

    /**
     * Only ever sets the flag to true; clearState is the only way back to false.
     */
    public void markFirstSynced() {
        TwsLog.d(TAG, "[setFirstSynced]");
        preferences.edit().putBoolean(KEY_FIRST_SYNC_FLAG, true).commit();
        this.firstSynced = true;
    }

    public void clearState() {
        // clear removes every key in this file, so the reload below brings back -1, 0, "" and
        // false.
        preferences.edit().clear().commit();
        loadRidingDataState();
    }

    /**
     * 惰性单例
     */
    private static final class RidingSyncStateHolder {

        /**
         * Created by the first getInstance call, when this holder class loads.
         */
        private static final RidingSyncState INSTANCE = new RidingSyncState();
    }
}
