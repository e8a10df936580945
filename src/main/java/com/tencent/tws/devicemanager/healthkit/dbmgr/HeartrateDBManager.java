/*
 * Writes a batch of band heart-rate samples into heartrate_increment in one transaction and
 * reports which local days they fall on, and can empty that table. It gets its database through
 * HealthKitDBManager.db() and its day keys through HealthKitDBManager.dayStart, the same form
 * rebuildDayHeartRate takes as dayTime.
 */
package com.tencent.tws.devicemanager.healthkit.dbmgr;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.tws.devicemanager.healthkit.db.DBConstant;

import java.util.ArrayList;
import java.util.TreeSet;

import norvaria.SportsHistoryItem;

import tws.component.log.TwsLog;

/**
 * The band's heart-rate samples in heartrate_increment (timestamp in ms, value, device id).
 */
public class HeartrateDBManager {
    private static final String TAG = "HeartrateDBManager";
    private static HeartrateDBManager instance;

    private HeartrateDBManager() {
    }

    public static synchronized HeartrateDBManager getInstance() {
        if (instance == null) {
            instance = new HeartrateDBManager();
        }
        return instance;
    }

    /**
     * Stores the samples (a repeated timestamp replaces the older row) and returns the day starts
     * they fall on.
     */
    public TreeSet<Long> insertHeartRates(ArrayList<SportsHistoryItem> items, String deviceId) {
        TreeSet<Long> days = new TreeSet<Long>();
        // Null items returns an empty set without opening a transaction.
        if (items == null) {
            return days;
        }
        SQLiteDatabase db = HealthKitDBManager.db();
        // setTransactionSuccessful is reached only after every row, so an exception rolls the
        // whole batch back and propagates without returning days.
        db.beginTransaction();
        try {
            for (SportsHistoryItem item : items) {
                ContentValues values = new ContentValues();
                values.put("timestamp", item.timestamp);
                values.put("value", item.value);
                values.put("deviceid", deviceId);
                // CONFLICT_REPLACE deletes the conflicting row before inserting the new one.
                db.insertWithOnConflict(DBConstant.TABLE_HEARTRATE_INCREMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // A TreeSet keeps each day once and in ascending order, e.g. samples at 23:50 and
                // 00:10 give two consecutive day starts.
                days.add(HealthKitDBManager.dayStart(item.timestamp, 0));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        TwsLog.d(TAG, "insertHeartRates size=" + items.size() + " days=" + days);
        return days;
    }

    public void clearTableData() {
        // A null where clause deletes the rows of every device; the count is only logged.
        int rows = HealthKitDBManager.db().delete(DBConstant.TABLE_HEARTRATE_INCREMENT, null, null);
        TwsLog.d(TAG, "clearTableData rows=" + rows);
    }
}
