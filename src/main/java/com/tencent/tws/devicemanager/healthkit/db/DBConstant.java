/*
 * Holds the shared names for the health database. HealthKitDBHelper uses the table names to create
 * the schema, and the two URIs point at the only tables that HealthKitProvider serves.
 */
package com.tencent.tws.devicemanager.healthkit.db;

import android.net.Uri;

/**
 * Names of the health database, its tables and the provider URIs (content://AUTHORITY/table).
 */
public class DBConstant {
    public static final String DB_NAME = "healthkit.db";
    /**
     * HealthKitDBHelper.onUpgrade is empty, so raising this number changes no existing tables.
     */
    public static final int DB_VERSION = 1;
    public static final String AUTHORITY = "com.alvalin.devicemanager.band.healthkit.provider";

    public static final String TABLE_DAY_HEALTH = "day_health";
    public static final String TABLE_DAY_SLEEP = "day_sleep";
    public static final String TABLE_HEALTH_INCREMENT = "health_increment";
    public static final String TABLE_HEARTRATE_INCREMENT = "heartrate_increment";
    public static final String TABLE_RUN_RECORD = "run_record";
    public static final String TABLE_RIDING_TRACK = "riding_track";
    public static final String TABLE_RIDING_TRACK_POINT = "riding_track_point";

    public static final Uri CONTENT_RUN_RECORD_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_RUN_RECORD);
    public static final Uri CONTENT_HEARTRATE_INCREMENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_HEARTRATE_INCREMENT);
}
