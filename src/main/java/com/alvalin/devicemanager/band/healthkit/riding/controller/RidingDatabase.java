/*
 * Keeps riding records and ride way points in a local SQLite database, and reads heart-rate
 * samples for a time range from a content provider. One lazily created instance owns a single
 * HealthKitDBHelper, and each public method opens the readable or writable database per call,
 * catches exceptions and closes its cursor in finally. Records are written through
 * buildContentValues and read back through readRecord, so the two must agree on column names and
 * on the dash-joined heart-rate format. Rows are saved with a deliverStatus that queryUndelivered
 * selects on when it is 0, and updateTrackIdAndDeliveryStatus sets it to 1.
 */
package com.alvalin.devicemanager.band.healthkit.riding.controller;

import TRom.RomAccountInfo;
import TRom.privivo.RideWayPoint;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvalin.devicemanager.band.healthkit.riding.model.HeartRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.tencent.tws.devicemanager.healthkit.db.DBConstant;
import com.tencent.tws.devicemanager.healthkit.db.HealthKitDBHelper;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.Log;

import tws.component.log.TwsLog;

public class RidingDatabase {
    private final static String TAG = RidingDatabase.class.getSimpleName();
    private HealthKitDBHelper dbHelper;
    /**
     * Private so that the only instance is the one built by SingletonHolder, which keeps every
     * caller on the same helper.
     */
    private RidingDatabase() {
        // The application context is read once, when the holder class is first initialised by
        // getInstance.
        dbHelper = new HealthKitDBHelper(HealthKitApplication.appContext);
    }

    public static RidingDatabase getInstance() {
        return RidingDatabase.SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises this class on the first getInstance call, and class initialisation runs
     * once even when threads race, so INSTANCE is built lazily and exactly once.
     */
    private static final class SingletonHolder {
        private static final RidingDatabase INSTANCE = new RidingDatabase();
    }

    /**
     * Accepts null and already-closed cursors, so the finally blocks can call it whatever point
     * the query reached.
     */
    private void closeCursor(Cursor cursor) {
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

    }

    /**
     * Maps the row at the cursor's current position and does not move the cursor, so callers must
     * position it first (moveToNext). A null cursor yields null, and callers skip null items.
     */
    private RidingRecord readRecord(Cursor cursor) {
        RidingRecord item = null ;
        if(cursor == null) {
            return item;
        }

        item = new RidingRecord();

        item.setTrackId(cursor.getLong(cursor.getColumnIndex("trackId")));
        item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
        item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        // The column is spelled "deviceid" here and in buildContentValues, so both must change
        // together.
        item.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceid")));
        item.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        item.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        item.setValidDuration(cursor.getLong(cursor.getColumnIndex("validDuration")));
        item.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
        item.setAverageHeartRate(cursor.getInt(cursor.getColumnIndex("averageHeartRate")));
        item.setMaxHeartRate(cursor.getInt(cursor.getColumnIndex("maxHeartRate")));
        item.setMinHeartRate(cursor.getInt(cursor.getColumnIndex("minHeartRate")));
        // Heart-rate points are stored as one dash-joined string, e.g. "72-80-95" becomes [72, 80,
        // 95]; null or empty gives an empty list.
        String hrPointStr=cursor.getString(cursor.getColumnIndex("HeartRatePoints"));
        TwsLog.d(TAG, "[readRidingRecordFromCursor], hrPointStr = " + hrPointStr);
        ArrayList<Integer> HRPointData = new ArrayList<>();
        if (!TextUtils.isEmpty(hrPointStr)) {
            String[] hrPoints = hrPointStr.split("-");
            if (hrPoints != null) {
                // Each part must be a decimal integer, or parseInt throws and the calling query's
                // catch ends the read with whatever was collected so far.
                for (int i = 0; i < hrPoints.length; i++)
                    HRPointData.add(Integer.parseInt(hrPoints[i]));
            }
        }
        item.setHeartRatePoints(HRPointData);
        TwsLog.d(TAG, "[readRidingRecordFromCursor]  record = " + item.toString());
        return item;
    }

    /**
     * Builds every column of a riding_track row from the record, and stores the given
     * deliveryStatus in "deliverStatus" rather than taking it from the record.
     */
    private ContentValues buildContentValues(RidingRecord item, int deliveryStatus) {
        ContentValues value = new ContentValues();

        value.put("trackId", item.getTrackId());
        value.put("deviceType", item.getDeviceType());
        value.put("userId", item.getUserId());
        value.put("deviceid", item.getDeviceId());
        value.put("startTime", item.getStartTime());
        value.put("duration", item.getDuration());
        value.put("validDuration", item.getValidDuration());
        value.put("calories", item.getCalories());
        value.put("averageHeartRate", item.getAverageHeartRate());
        value.put("maxHeartRate", item.getMaxHeartRate());
        value.put("minHeartRate", item.getMinHeartRate());
        value.put("deliverStatus", deliveryStatus);

        // Joins the points with "-" and no trailing separator: for [72, 80, 95] the string grows
        // "72-", "72-80-", "72-80-95". A null or empty list stores "", which readRecord reads back
        // as an empty list.
        String HRPointStr = "";
        ArrayList<Integer> HRPointData =item.getHeartRatePoints();
        if (HRPointData != null && HRPointData.size() > 0) {
            for (int i = 0; i < HRPointData.size(); i++) {
                String separator = "-";
                if (i == HRPointData.size() - 1) {
                    separator = "" ;
                }

                HRPointStr += HRPointData.get(i) + separator;
            }
            TwsLog.d(TAG, "buildCVWithRidingDataDBItem HRPointData.size = " + HRPointData.size());
        }
        TwsLog.d(TAG, "buildCVWithRidingDataDBItem HRPointStr = " + HRPointStr);
        value.put("HeartRatePoints", HRPointStr);

        return value;
    }

    /**
     * Plain insert. It reports success only for a positive row id, so an insert rejected by the
     * database (id -1) or an exception yields false, and insertRecords uses that false for its
     * stop-or-continue choice.
     */
    private boolean insertRecord(RidingRecord record, int deliveryStatus) {
        boolean ret = false;
        if (record == null) {
            return ret ;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                long row = db.insert("riding_track", null, buildContentValues(record, deliveryStatus));
                TwsLog.d(TAG, "[insertRidingRecords] insert item startTime=" + record.getStartTime() + "row=" + row);
                if (row > 0) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            TwsLog.d(TAG, "insertRidingRecords : e.printStackTrace() = " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the single record with the latest startTime inside [startTime, endTime], both ends
     * inclusive, for the logged-in account, or null when none matches or the query fails. E.g.
     * rows starting at 100, 200 and 300 with range 150..350 give the one at 300.
     */
    public RidingRecord queryRecord(long startTime, long endTime) {

        TwsLog.d(TAG, "[queryRidingRecord] timestampStart = " + startTime + ", timestampEnd = " + endTime);
        RidingRecord ret = null;
        Cursor cursor = null;

        // The account name filters on userId, so rows saved under another account are never
        // returned.
        RomAccountInfo romAccountInfo = AccountManager.getInstance().getLoginAccountIdInfo();
        String accountName = null;
        if (romAccountInfo != null) {
            accountName = romAccountInfo.getSAccount();
        }

        BDeviceManager.getInstance().getDeviceId();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                return ret;
            }

            String queryString = "startTime <= ? AND startTime >= ? AND userId =?";
            // The end bound comes first because the selection tests "startTime <= ?" before
            // "startTime >= ?".
            String[] queryStringParam = {String.valueOf(endTime), String.valueOf(startTime), accountName};

            cursor = db.query("riding_track", null, queryString, queryStringParam, null,
                    null, "startTime DESC ", null);

            if (cursor == null || cursor.getCount() == 0) {
                TwsLog.d(TAG, "[queryRidingRecord]  data is null");
                return ret;
            }
            // Returns inside the first iteration: with the DESC ordering only the newest matching
            // row is read.
            while (cursor.moveToNext()) {
                RidingRecord item = readRecord(cursor);
                if (item != null) {
                    ret = item;
                }
                return ret;
            }
        } catch (Exception e) {
            TwsLog.d(TAG, "queryRidingPointList : e.printStackTrace() = " + Log.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return ret;

    }

    /**
     * 本地数据库中查询RidingRecordItem
     * @param startTime  开始的起点时间，若时间为0,代表拉取最近的记录
     * @param count      拉取个数
     */
    public List<RidingRecord> queryRecords(long startTime, int count) {

        TwsLog.d(TAG, "[queryRidingRecords] startTime = " + startTime + ", count = " + count);

        RomAccountInfo romAccountInfo = AccountManager.getInstance().getLoginAccountIdInfo();
        String accountName = null;
        if (romAccountInfo != null) {
            accountName = romAccountInfo.getSAccount();
        }

        BDeviceManager.getInstance().getDeviceId();

        List<RidingRecord> ret = new ArrayList<RidingRecord>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                return ret;
            }
            String[] param;
            String selection;

            // The bound is strict, so passing the startTime of the last record from the previous
            // page gives the next older page without repeating that record.
            if (startTime > 0) {
                selection = "startTime < ? AND userId =?";
                param = new String[]{String.valueOf(startTime), accountName};
            } else {
                selection = "userId =?";
                param = new String[]{accountName};
            }

            cursor = db.query("riding_track", null,
                    selection, param, null, null, "startTime DESC ", String.valueOf(count));
            if (cursor == null || cursor.getCount() == 0) {
                return ret;
            }

            while (cursor.moveToNext()) {
                RidingRecord item = readRecord(cursor);
                if (item != null) {
                    ret.add(item);
                }

            }
        } catch (Exception e) {
            TwsLog.d(TAG, "queryRidingPointList : e.printStackTrace() = " + Log.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return ret;
    }

    /**
     * Inserts the records in list order. Only SQLiteDatabase.CONFLICT_IGNORE selects the
     * ignore-conflict path; any other conflictType uses the plain insert.
     */
    public void insertRecords(List<RidingRecord> itemList, boolean continueOnFailure, int conflictType,int deliveryStatus) {


        if (itemList != null) {
            boolean ret = false;
            Iterator<RidingRecord> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                RidingRecord record = iterator.next();
                // Elements must be non-null: getStartTime is called here before the insert
                // helpers' own null check.
                TwsLog.d(TAG, "[insertRidingRecords] item=" + record.getStartTime()+", conflictType = "+conflictType);
                if(conflictType == SQLiteDatabase.CONFLICT_IGNORE ){
                    ret = insertRecordIgnoreConflict(record,deliveryStatus);
                }else{
                    ret = insertRecord(record,deliveryStatus);
                }

                // If continueOnFailure is false, the first failed record stops the loop and later
                // records are not attempted. If it is true, every record is tried.
                if (!ret && !continueOnFailure) {
                    break;
                }
            }
        }

    }

    /**
     * Unlike insertRecord, this reports true whenever the database opened and no exception
     * occurred, even when a conflicting row makes insertWithOnConflict skip the insert and return
     * -1. With this path, continueOnFailure in insertRecords only matters for exceptions.
     */
    private boolean insertRecordIgnoreConflict(RidingRecord record, int deliveryStatus) {
        boolean ret = false;
        if (record == null) {
            return ret ;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                long id = db.insertWithOnConflict("riding_track", null, buildContentValues(record,deliveryStatus), SQLiteDatabase.CONFLICT_IGNORE);
                TwsLog.d(TAG, "[insertRidingRecordsWithConflictIgnore] insert item num=" + id);
                ret = true;
            }
        } catch (Exception e) {
            TwsLog.d(TAG, "insertRidingRecordsWithConflictIgnore : e.printStackTrace() = " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Finds rows by startTime, not trackId, and rewrites every column including trackId and
     * deliverStatus. All rows sharing that startTime are overwritten; true means at least one row
     * changed.
     */
    public boolean updateRecord(RidingRecord item, int deliveryStatus) {
        TwsLog.d(TAG, "updateRidingRecord : record = " + item);
        boolean ret = false;

        if (item != null) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    int row = db.update("riding_track", buildContentValues(item, deliveryStatus), "startTime=?",
                            new String[]{String.valueOf(item.getStartTime())});
                    TwsLog.d(TAG, "[updateRidingRecord] update rows " + row);
                    if (row > 0) {
                        ret = true;
                    }
                }
            } catch (Exception e) {
                TwsLog.d(TAG, "queryRidingPointList : e.printStackTrace() = " + Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }

        return ret;

    }

    /**
     * Stores each way point under the logged-in account and current device id with deliverStatus
     * 0. A null or empty list returns false without opening the database.
     */
    public boolean insertPoints(List<RideWayPoint> itemList) {
        TwsLog.d(TAG, "[insertRidingPoints]");
        boolean ret = false;
        // Account and device are read once, before the loop, so every point in the list gets the
        // same userId and deviceId.
        if (itemList != null && itemList.size() != 0) {
            RomAccountInfo romAccountInfo = AccountManager.getInstance().getLoginAccountIdInfo();
            String accountName = null;
            if (romAccountInfo != null) {
                accountName = romAccountInfo.getSAccount();
            }

            String deviceId = BDeviceManager.getInstance().getDeviceId();
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db == null) {
                    return false;
                }
                long id = 0;
                for (RideWayPoint point : itemList) {
                    ContentValues value = new ContentValues();
                    value.put("userId", accountName);
                    value.put("deviceId", deviceId);
                    value.put("timestamp", point.getTimestamp());
                    value.put("state", point.getState());
                    value.put("deliverStatus", 0);
                    TwsLog.d(TAG, "[insertRidingPoints] insert point.getTimestamp() = " + point.getTimestamp() + ", point.getState() = " + point.getState());
                    // Reset so that a thrown insert logs 0 rather than the previous point's id.
                    id = 0;
                    try {
                        id = db.insert("riding_track_point", null, value);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    TwsLog.d(TAG, "[insertRidingPoints] insert item num=" + id);
                }
            } catch (Exception e) {
                TwsLog.d(TAG, "insertRidingPoints : e.printStackTrace() = " + Log.getStackTraceString(e));
                e.printStackTrace();
                return false;
            }
            // A failed single insert above is only logged; a failure to open or write reports false.
            ret = true;
        }
        return ret;

    }

    /**
     * Deletes all rows of both riding tables for every account; the tables themselves remain.
     * Errors are only logged.
     */
    public void deleteTables() {
        TwsLog.d(TAG, "deleteTable ...");
        SQLiteDatabase db;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.delete("riding_track", null, null);
                db.delete("riding_track_point", null, null);
            }
        } catch (Exception exception) {
            TwsLog.d(TAG, "deleteTable Exception...");
            exception.printStackTrace();
        }
    }

    /**
     * Every riding_track row whose trackId equals oldTrackId gets newTrackId and deliverStatus 1,
     * which drops those rows from queryUndelivered. No check is made on either id, and the number
     * of changed rows is only logged.
     */
    public void updateTrackIdAndDeliveryStatus(long oldTrackId, long newTrackId) {
        TwsLog
                .d(TAG, "[updateRidingTrackIdAndDeliveryStatus] oldTrackId or trackId is empty return ,oldTrackId=" + oldTrackId + ", trackId=" + newTrackId);

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                String[] whereArgs = {String.valueOf(oldTrackId)};
                ContentValues value = new ContentValues();
                value.put("trackId", newTrackId);
                value.put("deliverStatus", 1);
                int row = db.update("riding_track", value, "trackId=?", whereArgs);
                TwsLog.d(TAG, "[updateRidingTrackIdAndDeliveryStatus] update rows " + row);

            }

        } catch (Exception e) {
            TwsLog.d(TAG, "updateRidingTrackIdAndDeliveryStatus : e.printStackTrace() = " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Reads only timestamp and state; the userId, deviceId and deliverStatus columns stored by
     * insertPoints are not put into the point.
     */
    private RideWayPoint readPoint(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            RideWayPoint rideWayPoint = new RideWayPoint();
            rideWayPoint.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
            rideWayPoint.setState(cursor.getInt(cursor.getColumnIndex("state")));
            TwsLog.d(TAG, "[readRidingPointsFromCursor] insert rideWayPoint.getTimestamp() = " + rideWayPoint.getTimestamp() + ", rideWayPoint.getState() = " + rideWayPoint.getState());

            return rideWayPoint;
        }
    }

    /**
     * Returns the logged-in account's way points with timestamps in [startTime, endTime], both
     * inclusive, oldest first. Unlike the rows written by insertPoints, the filter does not
     * include the device id, so points from every device of that account are returned. An empty
     * list means no match or a failure.
     */
    public ArrayList<RideWayPoint> queryPoints(long startTime, long endTime) {

        String userId = null;
        RomAccountInfo romAccountInfo = AccountManager.getInstance().getLoginAccountIdInfo();
        if (romAccountInfo != null) {
            userId = romAccountInfo.getSAccount();
        }

        ArrayList<RideWayPoint> points = new ArrayList<RideWayPoint>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                return points;
            }
            String queryString = "timestamp >= ? AND timestamp <= ? AND userId = ?";
            String[] queryStringParam = {String.valueOf(startTime), String.valueOf(endTime), userId};
            cursor = db.query("riding_track_point", null,
                    queryString, queryStringParam, null, null, "timestamp ASC ", null);

            if (cursor == null || cursor.getCount() == 0) {
                return points;
            }

            while (cursor.moveToNext()) {
                RideWayPoint item = readPoint(cursor);
                if (item != null) {
                    points.add(item);
                }
            }
        } catch (Exception e) {
            TwsLog.d(TAG, "queryRidingPointList : e.printStackTrace() = " + Log.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return points;

    }

    /**
     * 获取未同步到服务器记录
     */
    public List<RidingRecord> queryUndelivered() {
        List<RidingRecord> ret = new ArrayList<RidingRecord>();
        Cursor cursor = null;

        RomAccountInfo romAccountInfo = AccountManager.getInstance().getLoginAccountIdInfo();
        String accountName = null;
        if (romAccountInfo != null) {
            accountName = romAccountInfo.getSAccount();
        }
        BDeviceManager.getInstance().getDeviceId();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                return ret;
            }

            // The status is bound as the string "0", which must match the value 0 written by
            // buildContentValues when called with that status.
            cursor = db.query("riding_track", null,
                    "deliverStatus = ? AND userId = ?",
                    new String[]{String.valueOf(0), accountName}, null, null, "startTime ASC  ");
            if (cursor == null || cursor.getCount() == 0) {
                return ret;
            }

            while (cursor.moveToNext()) {
                RidingRecord item = readRecord(cursor);
                if (item != null) {
                    ret.add(item);
                }

            }
        } catch (Exception e) {
            TwsLog.d(TAG, "queryNewRidingRecords : e.printStackTrace() = " + Log.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return ret;
    }

    /**
     * 获取一定时段范围内的心率点
     */
    public ArrayList<HeartRecord> queryHeartRatePoints(long startTime, long endTime) {
        TwsLog.d(TAG, "getRidingHRPointList startTime = " + startTime + ", endTime = " + endTime);
        ArrayList<HeartRecord> HRList = new ArrayList<HeartRecord>();
        String deviceId = BDeviceManager.getInstance().getDeviceId();
        String whereClause = "timestamp>=? AND timestamp<=? AND deviceid=?";
        String[] whereArgs = new String[]{String.valueOf(startTime), String.valueOf(endTime), deviceId};
        String orderByCondition = "timestamp ASC  ";
        Cursor cursor = null;
        try {
            // The selection, arguments and order are passed to the provider behind
            // CONTENT_HEARTRATE_INCREMENT_URI, which must understand the timestamp, deviceid and
            // value columns.
            cursor = GlobalObj.g_appContext.getContentResolver().query(
                    DBConstant.CONTENT_HEARTRATE_INCREMENT_URI,
                    null,
                    whereClause, whereArgs,
                    orderByCondition);
            TwsLog.d(TAG, "[query]getRidingHRPointList:DB_TABLE = heartrate_increment,KEY_TIMESTAMP >=" + startTime + ", KEY_TIMESTAMP <= " + endTime + ", KEY_DEVICE_ID = " + deviceId + ", cursor.getCount() = " + (cursor != null ? cursor.getCount() : -1));
            // moveToFirst returns false for an empty cursor, so the do-while body only runs when
            // at least one row exists.
            if (cursor!=null && cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if a column is missing; the catch below then
                    // returns the samples gathered so far.
                    long hrPointtimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                    int hrPointHR = cursor.getInt(cursor.getColumnIndexOrThrow("value"));
                    // Samples at or below 45 are mapped to 0 and dropped, e.g. 45 is skipped while
                    // 46 is kept.
                    hrPointHR = hrPointHR > 45 ? hrPointHR : 0;
                    if (hrPointHR != 0) {
                        HeartRecord item = new HeartRecord(hrPointtimeStamp, hrPointHR);
                        TwsLog.d(TAG, "getRidingHRPointList RidingHRPointDBItem = " + item.toString());
                        HRList.add(item);
                    }
                }
                while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return HRList;
    }

}
