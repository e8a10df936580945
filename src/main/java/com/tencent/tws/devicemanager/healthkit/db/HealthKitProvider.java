/*
 * Exposes two tables of the health database through Android's ContentProvider interface. Every
 * operation maps the URI to a table name through table() and then calls the shared
 * HealthKitDBHelper's database directly. Any other path makes table() throw
 * IllegalArgumentException.
 */
package com.tencent.tws.devicemanager.healthkit.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import tws.component.log.TwsLog;

/**
 * Serves the run_record and heartrate_increment tables at content://AUTHORITY/table.
 */
public class HealthKitProvider extends ContentProvider {
    private static final String TAG = "HealthKitProvider";

    @Override
    public boolean onCreate() {
        // No database is opened here. The helper opens it on the first query or write.
        return true;
    }

    private String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (DBConstant.TABLE_RUN_RECORD.equals(table) || DBConstant.TABLE_HEARTRATE_INCREMENT.equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    private HealthKitDBHelper helper() {
        return HealthKitDBHelper.getInstance(getContext());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // There is no grouping or having clause, so callers can filter and sort but not aggregate
        // by group.
        return helper().getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper().getWritableDatabase().insert(table(uri), null, values);
        TwsLog.d(TAG, "insert " + uri + " id=" + id);
        // The database's insert returns -1 on failure, which becomes null here. On success the new
        // row id is appended to the URI.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row in the table.
        return helper().getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper().getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
