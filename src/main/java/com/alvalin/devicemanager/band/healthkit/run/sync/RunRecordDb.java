/*
 * Stores, reads and deletes run summaries in the run-record table through the app's content
 * resolver, always limited to rows whose dev_type is the band device type. Queries return
 * RunTrackSummary lists built by parseCursor, and inserts build their rows with toContentValues,
 * so both sides share one column mapping. The steps column holds the average step frequency, and
 * the step count is rebuilt from it on each read. updateTrackId swaps the client-side id for the
 * server id once an upload succeeds, and updateRecordDetails fills in computed fields for a row
 * matched by trackId.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import TRom.run.RunTrack;
import TRom.run.RunTrackDeviceType;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.tencent.tws.devicemanager.healthkit.db.DBConstant;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.util.ArrayList;
import java.util.List;

import tws.component.log.TwsLog;

/**
 * 数据库操作
 */
public class RunRecordDb {

    private static final String TAG = RunRecordDb.class.getSimpleName();

    /**
     * The single instance is created on the first call, through the holder class's static
     * initialization.
     */
    public static RunRecordDb getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final RunRecordDb INSTANCE = new RunRecordDb();
    }

    private RunRecordDb() {
    }

    // ==============================================
    // 查询
    // ==============================================

    /**
     * 查询指定time之后的新数据
     */
    public List<RunTrackSummary> queryRecordsSince(long startTime) {
        // Null, not an empty list, comes back when the cursor is null or has no rows, so callers
        // must check for null.
        List<RunTrackSummary> result = null;
        String selection = "startTime > ? AND dev_type=?";
        String[] selectionArgs = new String[] { String.valueOf(startTime), String.valueOf(RunTrackDeviceType._RunTrackDeviceType_Band) };
        // Ascending order returns the oldest new run first, so a caller can push records in time
        // order. A startTime of -1 matches every band row.
        String orderBy = "startTime" + " ASC " + " ";
        Cursor cursor = GlobalObj.g_appContext.getContentResolver().query(
                DBConstant.CONTENT_RUN_RECORD_URI, null, selection, selectionArgs, orderBy);
        TwsLog.d(TAG, "[query]queryNewRunRecords: " +
                "DB_TABLE = run_record, KEY_TRACK_STARTTIME >= " + startTime +
                ", cursor.getCount() = " + (cursor != null ? cursor.getCount() : -1));
        if (cursor == null || cursor.getCount() == 0) {
            closeCursor(cursor);
            return result;
        }

        result = new ArrayList<>();
        // Every row is turned into a summary; parseCursor returns null only for a null cursor, so
        // no row is skipped here.
        while (cursor.moveToNext()) {
            RunTrackSummary data = parseCursor(cursor);
            if (data != null) {
                result.add(data);
            }
        }
        closeCursor(cursor);
        return result;
    }

    /**
     * 按时间戳分页查询
     */
    public List<RunTrackSummary> queryRecordsPage(long timestamp, int pageSize) {
        List<RunTrackSummary> result = null;
        // order
        String orderBy = "startTime" + " DESC" + " LIMIT " + pageSize;
        String selection = "dev_type=?";
        String[] selectionArgs = new String[]{String.valueOf(RunTrackDeviceType._RunTrackDeviceType_Band)};
        // Only dev_type 1 rows. A timestamp of 0 or less returns the newest page. A positive
        // timestamp returns rows strictly older than it, so passing the oldest startTime of the
        // previous page fetches the next page.
        if (timestamp > 0) {
            selection = "startTime" + " < ? AND dev_type=?";
            selectionArgs = new String[]{String.valueOf(timestamp), String.valueOf(RunTrackDeviceType._RunTrackDeviceType_Band)};
        }

        Cursor cursor = GlobalObj.g_appContext.getContentResolver().query(
                DBConstant.CONTENT_RUN_RECORD_URI, null, selection, selectionArgs, orderBy);
        TwsLog.d(TAG, "[query]queryRunRecords: " +
                "DB_TABLE = run_record, KEY_TRACK_STARTTIME >= " + timestamp +
                ", cursor.getCount() = " + (cursor != null ? cursor.getCount() : -1));
        if (cursor == null || cursor.getCount() == 0) {
            closeCursor(cursor);
            return result;
        }

        // As in queryRecordsSince, an empty or missing result gives null rather than an empty
        // list.
        result = new ArrayList<>();
        while (cursor.moveToNext()) {
            RunTrackSummary data = parseCursor(cursor);
            if (data != null) {
                result.add(data);
            }
        }
        closeCursor(cursor);
        return result;
    }

    /**
     * 更新server返回的TrackID
     * @param clientTrackId 客户端ID
     * @param trackId  server返回的Id
     */
    public void updateTrackId(String clientTrackId, String trackId) {
        // 只更新，不会新增数据
        if (TextUtils.isEmpty(clientTrackId) || TextUtils.isEmpty(trackId)) {
            TwsLog.d(TAG, "[updateRunRecordTrackIdByClientTrackId] clientTrackId or trackId is empty return clientTrackId=" + clientTrackId + "trackId=" + trackId);
            return;
        }

        // The stored trackId is matched against the client id, so this update only hits rows that
        // still carry the id they were inserted with.
        String whereClause = "trackId" + "=? AND dev_type=?";
        String[] whereArgs = new String[]{clientTrackId, String.valueOf(RunTrackDeviceType._RunTrackDeviceType_Band)};
        ContentValues values = new ContentValues();
        // Only the trackId column changes, and the number of rows updated is not checked.
        values.put("trackId", trackId);

        GlobalObj.g_appContext.getContentResolver().update(DBConstant.CONTENT_RUN_RECORD_URI
                , values, whereClause, whereArgs);
        TwsLog.d(TAG, "[update]updateRunRecordTrackIdByClientTrackId:DB_TABLE = run_record, values = " + values.toString());
    }

    /**
     * 插入数据。
     *
     * @param ignoreFail 插入过程中如果失败，是否要继续后面的插入
     */
    public void insertRecords(List<RunTrackSummary> trackSummaries, boolean ignoreFail) {
        if (trackSummaries == null) {
            return;
        }

        // A null element counts as a failure, because insertRecord returns false for null. With
        // ignoreFail false, rows already inserted stay, and the loop stops at the first failed
        // row.
        for (RunTrackSummary summary : trackSummaries) {
            if (!insertRecord(summary)) {
                // 继续后面的插入
                if (ignoreFail) {
                    continue;
                }
                // 不再继续后面的插入
                break;
            }
        }
    }

    // ==============================================
    // 插入
    // ==============================================

    /**
     * 按照trackId，更新一些计算出的属性，如步频、热量等
     */
    public boolean updateRecordDetails(RunTrack runTrack) {
        boolean updateSuccess = false;
        if (runTrack != null) {

            // These values include dev_type taken from the track, so a row matched as a band row
            // can be rewritten with a different device type.
            ContentValues values = new ContentValues();
            values.put("steps", runTrack.getISteps());
            values.put("calories", runTrack.getICalories());
            values.put("averageSpeed", runTrack.getFAverageSpeed());
            values.put("averageHeartRate", runTrack.getIAverageHeartRate());
            values.put("country", runTrack.getCountry());
            values.put("dev_name", runTrack.getDevice_name());
            values.put("dev_type", runTrack.getDevice_type());

            String whereClause = "trackId" + "=? AND dev_type=?";
            String[] whereArgs = new String[]{runTrack.getSTrackId(), String.valueOf(RunTrackDeviceType._RunTrackDeviceType_Band)};
            int affectedRows = GlobalObj.g_appContext.getContentResolver().update(DBConstant.CONTENT_RUN_RECORD_URI
                    , values, whereClause, whereArgs);
            TwsLog.d(TAG, "[update]updateRunRecordDetails:DB_TABLE = run_record, affectedRows = " + affectedRows);
            // The result is true when at least one row matched the trackId and dev_type; an
            // unknown trackId gives false.
            if (affectedRows > 0) {
                updateSuccess = true;
            }
        }

        return updateSuccess;
    }

    /**
     * 插入一条数据
     */
    public boolean insertRecord(RunTrackSummary runTrackSummary) {
        boolean insertSuccess = false;
        if (runTrackSummary != null) {

            ContentValues values = toContentValues(runTrackSummary);
            // The insert counts as successful only when the provider returns a row Uri.
            Uri returnUri = GlobalObj.g_appContext.getContentResolver().insert(DBConstant.CONTENT_RUN_RECORD_URI, values);
            TwsLog.d(TAG, "[insert]insertRunRecords:DB_TABLE = run_record, values = " +
                    values.toString() + ", uri : " + returnUri);
            if (returnUri != null) {
                insertSuccess = true;
            }
        }

        return insertSuccess;
    }

    /**
     * 删除所有数据
     */
    public void deleteAllRecords() {
        TwsLog.d(TAG, "deleteTable ...");

        // Only band rows are deleted. Any exception from the provider is logged and swallowed, so
        // the caller gets no signal that the delete failed.
        try {
            String whereClause = "dev_type = ?";
            String[] whereArgs = { String.valueOf(RunTrackDeviceType._RunTrackDeviceType_Band) };
            int rows = GlobalObj.g_appContext.getContentResolver().delete(
                    DBConstant.CONTENT_RUN_RECORD_URI, whereClause, whereArgs);
            TwsLog.d(TAG, "[delete]deleteTable: DB_TABLE = run_record, rows = " + rows);

        } catch (Exception e) {
            TwsLog.d(TAG, "deleteTable Exception...");
            e.printStackTrace();
        }

    }

    // ==============================================
    // 工具
    // ==============================================


    private RunTrackSummary parseCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        RunTrackSummary data = new RunTrackSummary();
        data.setTrackId(cursor.getString(cursor.getColumnIndex("trackId")));
        data.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        data.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
        data.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        data.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
        data.setAvgSpeed(cursor.getFloat(cursor.getColumnIndex("averageSpeed")));
        data.setAvgStepFrequency(cursor.getInt(cursor.getColumnIndex("steps")));
        data.setAvgHeartRate(cursor.getInt(cursor.getColumnIndex("averageHeartRate")));

        // The step count is rebuilt as frequency times duration in minutes, with duration taken as
        // milliseconds. For example, 150 steps per minute over 1,200,000 ms gives 150 × 20 = 3000.
        long stepCount = Math.round(data.getAvgStepFrequency() * (data.getDuration() / 60000f));
        data.setStepCount(stepCount);

        int country = cursor.getInt(cursor.getColumnIndex("country"));
        data.setCountry(country);

        data.setDevName(cursor.getString(cursor.getColumnIndex("dev_name")));
        data.setDevType(cursor.getInt(cursor.getColumnIndex("dev_type")));
        return data;
    }

    /**
     * Produces the row that insertRecord writes. userId, year, month and endTime get fixed
     * placeholder values, and the steps column receives the average step frequency, which
     * parseCursor reads back the same way.
     */
    private ContentValues toContentValues(RunTrackSummary runTrackSummary) {
        ContentValues values = new ContentValues();
        values.put("trackId", runTrackSummary.getTrackId());
        values.put("userId", "");
        values.put("year", 0);
        values.put("month", 0);
        values.put("startTime", runTrackSummary.getStartTime());
        values.put("endTime", 0);
        values.put("distance", runTrackSummary.getDistance());
        values.put("duration", runTrackSummary.getDuration());
        values.put("steps", runTrackSummary.getAvgStepFrequency());
        values.put("calories", runTrackSummary.getCalories());
        values.put("averageSpeed", runTrackSummary.getAvgSpeed());
        values.put("averageHeartRate", runTrackSummary.getAvgHeartRate());
        values.put("country", runTrackSummary.getCountry());
        values.put("dev_type", runTrackSummary.getDevType());

        // The device id comes from the currently known device at insert time, not from the
        // summary.
        String devId = BDeviceManager.getInstance().getDeviceId();
        values.put("deviceid", devId);
        values.put("dev_name", runTrackSummary.getDevName());
        return values;
    }

    /**
     * Tolerates null and cursors that are already closed, so every query path can call it
     * unconditionally.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }


}
