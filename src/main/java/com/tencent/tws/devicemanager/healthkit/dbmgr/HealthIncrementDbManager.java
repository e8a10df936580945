/*
 * Stores the band's step increments in health_increment and reports which days they touched, so
 * HistoryDataHandler can rebuild those days. It gets its database through HealthKitDBManager.db().
 */
package com.tencent.tws.devicemanager.healthkit.dbmgr;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.tws.devicemanager.healthkit.db.DBConstant;

import java.util.ArrayList;
import java.util.TreeSet;

import norvaria.HistoryStepDiff;

import tws.component.log.TwsLog;

/**
 * The band's step increments (steps per interval, by timestamp in ms and device id).
 */
public class HealthIncrementDbManager {
    private static final String TAG = "HealthIncrementDbManager";
    private static HealthIncrementDbManager instance;

    private HealthIncrementDbManager() {
    }

    public static synchronized HealthIncrementDbManager getInstance() {
        if (instance == null) {
            instance = new HealthIncrementDbManager();
        }
        return instance;
    }

    /**
     * Stores the increments (a repeated timestamp replaces the older row) and returns the day
     * starts they fall on.
     */
    public TreeSet<Long> insertStepDiffs(ArrayList<HistoryStepDiff> diffs, String deviceId) {
        TreeSet<Long> days = new TreeSet<Long>();
        // A null list returns an empty set without touching the database, so no day is rebuilt.
        if (diffs == null) {
            return days;
        }
        SQLiteDatabase db = HealthKitDBManager.db();
        // The whole batch goes in one transaction, so either every increment lands or none does.
        db.beginTransaction();
        try {
            for (HistoryStepDiff diff : diffs) {
                ContentValues values = new ContentValues();
                values.put("timestamp", diff.getTimeStamp());
                values.put("step", diff.getStep());
                values.put("deviceid", deviceId);
                // CONFLICT_REPLACE with UNIQUE(deviceid, timestamp) swaps in the new step count
                // for a repeated sample instead of failing.
                db.insertWithOnConflict(DBConstant.TABLE_HEALTH_INCREMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // The TreeSet sorts and removes duplicates, so diffs at 08:00 and 09:00 on one day
                // plus one the next day give two day starts in ascending order.
                days.add(HealthKitDBManager.dayStart(diff.getTimeStamp(), 0));
            }
            db.setTransactionSuccessful();
        } finally {
            // If the loop threw before setTransactionSuccessful, ending the transaction here rolls
            // back every insert from this call.
            db.endTransaction();
        }
        TwsLog.d(TAG, "insertStepDiffs size=" + diffs.size() + " days=" + days);
        return days;
    }

    public void clearTableData() {
        // A null where-clause deletes every increment, for all devices.
        int rows = HealthKitDBManager.db().delete(DBConstant.TABLE_HEALTH_INCREMENT, null, null);
        TwsLog.d(TAG, "clearTableData rows=" + rows);
    }
}
