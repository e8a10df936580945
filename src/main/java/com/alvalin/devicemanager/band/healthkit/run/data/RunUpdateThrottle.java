/*
 * Limits updates to one per 10 000 ms, using the last granted time stored in RunSyncPrefs.
 */
package com.alvalin.devicemanager.band.healthkit.run.data;

import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;

public class RunUpdateThrottle {
    // 距上次更新不少于10秒时才允许更新，并记录本次时间
    public static boolean tryAcquireUpdate(){
        long now = System.currentTimeMillis();
        long diff = now - RunSyncPrefs.getInstance().getLastPullTimestamp();
        if(diff >= 1000*10){
            // Denied calls leave the stored time alone, so a call 9 999 ms after a grant still
            // returns false.
            RunSyncPrefs.getInstance().setLastPullTimestamp(now);
            return true;
        }
        return false;
    }
}
