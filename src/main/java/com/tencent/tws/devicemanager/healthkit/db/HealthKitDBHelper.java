/*
 * Creates and opens the plug-in's SQLite file with seven tables. The UNIQUE constraints shape how
 * rows are written. Per-day tables are unique on account and day, so a second save for the same
 * day conflicts. Sample tables are unique on device and timestamp, which lets
 * HealthIncrementDbManager's replace-on-conflict insert overwrite a repeated sample. All
 * statements use CREATE TABLE IF NOT EXISTS, so running them again leaves existing tables alone.
 */
package com.tencent.tws.devicemanager.healthkit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tws.component.log.TwsLog;

/**
 * The plug-in's one SQLite database, "healthkit.db". Per-day rows are keyed by account and day
 * start; band samples by device id and timestamp; run and ride rows hold the columns that
 * RunRecordDb and RidingDatabase read and write.
 */
public class HealthKitDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "HealthKitDBHelper";
    private static HealthKitDBHelper instance;

    /**
     * Public, so a caller can still build a separate helper on the same file outside the shared
     * instance.
     */
    public HealthKitDBHelper(Context context) {
        super(context, DBConstant.DB_NAME, null, DBConstant.DB_VERSION);
    }

    /**
     * The helper shared by the plug-in's own managers and the provider.
     */
    public static synchronized HealthKitDBHelper getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the shared helper does not hold on to whichever
            // component first asked for it.
            instance = new HealthKitDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TwsLog.d(TAG, "onCreate");
        // hourSteps and hourHR are TEXT columns. The numeric columns default to 0, so a row
        // inserted with only account and dayTime reads as zero totals.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstant.TABLE_DAY_HEALTH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account TEXT, dayTime INTEGER, curStep INTEGER DEFAULT 0, stepTarget INTEGER DEFAULT 0,"
                + " distance REAL DEFAULT 0, calories INTEGER DEFAULT 0, activityDuration INTEGER DEFAULT 0,"
                + " hourSteps TEXT, hrMin INTEGER DEFAULT 0, hrMax INTEGER DEFAULT 0, hrAvg INTEGER DEFAULT 0,"
                + " hrStatic INTEGER DEFAULT 0, hourHR TEXT, UNIQUE(account, dayTime))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstant.TABLE_DAY_SLEEP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " account TEXT, dayTime INTEGER, sleepDuration INTEGER, deepDuration INTEGER,"
                + " lightDuration INTEGER, wakeDuration INTEGER, startTime INTEGER, stopTime INTEGER,"
                + " points TEXT, UNIQUE(account, dayTime))");
        // UNIQUE(deviceid, timestamp) lets two bands log at the same moment, while one band's
        // repeated timestamp replaces the earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstant.TABLE_HEALTH_INCREMENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " timestamp INTEGER, step INTEGER, deviceid TEXT, UNIQUE(deviceid, timestamp))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstant.TABLE_HEARTRATE_INCREMENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " timestamp INTEGER, value INTEGER, deviceid TEXT, UNIQUE(deviceid, timestamp))");
        // This table is unique on startTime alone, across every user and device.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstant.TABLE_RUN_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " trackId TEXT, userId TEXT, year INTEGER, month INTEGER, startTime INTEGER, endTime INTEGER,"
                + " distance REAL, duration INTEGER, steps INTEGER, calories INTEGER, averageSpeed REAL,"
                + " averageHeartRate INTEGER, country INTEGER, dev_type INTEGER, deviceid TEXT, dev_name TEXT,"
                + " UNIQUE(startTime))");
        // Ride tracks are unique on userId and startTime, and ride points on userId and timestamp.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstant.TABLE_RIDING_TRACK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " trackId INTEGER, deviceType INTEGER, userId TEXT, deviceid TEXT, startTime INTEGER,"
                + " duration INTEGER, validDuration INTEGER, calories INTEGER, averageHeartRate INTEGER,"
                + " maxHeartRate INTEGER, minHeartRate INTEGER, deliverStatus INTEGER, HeartRatePoints TEXT,"
                + " UNIQUE(userId, startTime))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstant.TABLE_RIDING_TRACK_POINT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userId TEXT, deviceId TEXT, timestamp INTEGER, state INTEGER, deliverStatus INTEGER,"
                + " UNIQUE(userId, timestamp))");
    }

    /**
     * The database is at version 1 and has no migration steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
