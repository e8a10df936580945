/*
 * Stores and reads one row per account and day in two tables, health (steps plus heart rate) and
 * sleep, and rebuilds a day's step and heart-rate totals from a device's per-sample increment
 * tables. Every read and write gets the database through db(), which HeartrateDBManager also
 * calls, and every day key passes through dayStart so writes and reads agree on the same midnight.
 * Writes go through upsert, which touches only the columns a caller puts, so step saves and
 * heart-rate saves can fill the same health row independently. List columns are stored as comma
 * text through join and read back through split.
 */
package com.tencent.tws.devicemanager.healthkit.dbmgr;

import TRom.StepDayState;
import TRom.pacesportstep.HeartRateStateByDay;
import TRom.pacesportstep.SleepStateByDay;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.tws.devicemanager.healthkit.db.DBConstant;
import com.tencent.tws.devicemanager.healthkit.db.HealthKitDBHelper;
import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.entity.DaySleep;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import tws.component.log.TwsLog;

/**
 * Per-day health (steps, heart rate) and sleep rows of each account. A null account is stored and
 * queried as "". Days are keyed by their local midnight in ms.
 */
public class HealthKitDBManager {
    private static final String TAG = "HealthKitDBManager";
    /**
     * One hour and one quarter hour in ms; they size the 24 hourly step slots and the 96
     * heart-rate slots of a day.
     */
    private static final long HOUR = 3600000L;
    private static final long QUARTER = 900000L;
    /**
     * Matches the row of one account and day exactly, so the dayTime argument must already be a
     * day start.
     */
    private static final String WHERE_DAY = "account=? AND dayTime=?";
    private static HealthKitDBManager instance;

    private HealthKitDBManager() {
    }

    /**
     * Creates the shared instance on first use; synchronized so two threads arriving first cannot
     * create two.
     */
    public static synchronized HealthKitDBManager getInstance() {
        if (instance == null) {
            instance = new HealthKitDBManager();
        }
        return instance;
    }

    /**
     * Fetched on every call instead of being held in a field; HeartrateDBManager writes through
     * this same method, so both managers get their database the same way.
     */
    static SQLiteDatabase db() {
        return HealthKitDBHelper.getInstance(GlobalObj.g_appContext).getWritableDatabase();
    }

    /**
     * The paired band's id, "" when none; band samples are stored under it.
     */
    public static String deviceId() {
        String id = BDeviceManager.getInstance().getDeviceId();
        return id == null ? "" : id;
    }

    /**
     * Null and "" name the same account, so rows saved with a null account are found again by a
     * null or "" query.
     */
    private static String acc(String account) {
        return account == null ? "" : account;
    }

    /**
     * Local midnight of the day holding time, moved by addDays days.
     */
    public static long dayStart(long time, int addDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(TimeUtils.getInstance().getDayStartTime(time));
        // Moving by calendar days rather than adding 24 h keeps the result on a local midnight
        // across a daylight-saving change. Example: a time of 15:00 with addDays -1 gives the
        // previous day's 00:00; addDays 1 gives the next midnight, the exclusive end of that day.
        cal.add(Calendar.DATE, addDays);
        return cal.getTimeInMillis();
    }

    /**
     * Writes each element's toString, separated by commas with no spaces, e.g. [3, 0, 5] gives
     * "3,0,5"; a null or empty list gives "", which split reads back as no values.
     */
    public static String join(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Parses a comma list; with size > 0 the result is cut or zero-padded to that size.
     */
    public static ArrayList<Integer> split(String text, int size) {
        // Null or "" yields no parsed values; any piece that is not an integer after trimming
        // makes parseInt throw NumberFormatException. Example: "5, 7" with size 3 gives [5, 7, 0];
        // "1,2,3,4" with size 2 gives [1, 2].
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (text != null && text.length() > 0) {
            for (String s : text.split(",")) {
                list.add(Integer.parseInt(s.trim()));
            }
        }
        while (size > 0 && list.size() < size) {
            list.add(0);
        }
        // The subList view is copied into a new list so the result is not tied to the working
        // list; size 0 or less returns the parsed list unchanged.
        return size > 0 ? new ArrayList<Integer>(list.subList(0, size)) : list;
    }

    public DayHealth dayHealthQuery(String account, long time) {
        // time may be any moment of the day; it becomes its day start before the exact match.
        // Returns null when the day has no row.
        ArrayList<DayHealth> list = queryHealth(WHERE_DAY, new String[]{acc(account), String.valueOf(dayStart(time, 0))});
        return list.isEmpty() ? null : list.get(0);
    }

    public DaySleep queryDaySleepData(String account, long time) {
        ArrayList<DaySleep> list = querySleep(WHERE_DAY, new String[]{acc(account), String.valueOf(dayStart(time, 0))});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stored days from startTime to endTime, newest first; days without a row are left out.
     */
    public ArrayList<DayHealth> dayHealthListQuery(String account, long startTime, long endTime) {
        // The bounds are compared raw with the stored day starts, so a startTime later than a
        // day's midnight leaves that day out; pass day starts. Rows come back dayTime DESC from
        // queryHealth.
        return queryHealth("account=? AND dayTime>=? AND dayTime<=?",
                new String[]{acc(account), String.valueOf(startTime), String.valueOf(endTime)});
    }

    /**
     * Exactly days entries, oldest first, the last one being endTime's day. Days without a row
     * (or before startTime) get an empty DaySleep.
     */
    public ArrayList<DaySleep> daySleepListQuery(String account, long startTime, long endTime, int days) {
        // Stored rows keyed by dayTime, so each generated day below is found with one lookup.
        HashMap<Long, DaySleep> stored = new HashMap<Long, DaySleep>();
        for (DaySleep sleep : querySleep("account=? AND dayTime>=? AND dayTime<=?",
                new String[]{acc(account), String.valueOf(startTime), String.valueOf(endTime)})) {
            stored.put(sleep.getDayTime(), sleep);
        }
        ArrayList<DaySleep> result = new ArrayList<DaySleep>();
        // i counts down so the list fills oldest first. Example: days 3 with endTime on the 10th
        // gives the 8th, 9th and 10th; days of 0 or less gives an empty list.
        for (int i = days - 1; i >= 0; i--) {
            long day = dayStart(endTime, -i);
            DaySleep sleep = stored.get(day);
            if (sleep == null) {
                // An empty DaySleep with only dayTime set keeps the result at exactly days
                // entries.
                sleep = new DaySleep();
                sleep.setDayTime(day);
            }
            result.add(sleep);
        }
        return result;
    }

    private ArrayList<DayHealth> queryHealth(String selection, String[] args) {
        ArrayList<DayHealth> list = new ArrayList<DayHealth>();
        // A null column list selects every column; the cursor is closed in finally even when a
        // getter throws.
        Cursor c = db().query(DBConstant.TABLE_DAY_HEALTH, null, selection, args, null, null, "dayTime DESC");
        try {
            while (c.moveToNext()) {
                DayHealth d = new DayHealth();
                d.setDayTime(c.getLong(c.getColumnIndex("dayTime")));
                d.setCurStep(c.getInt(c.getColumnIndex("curStep")));
                d.setStepTarget(c.getInt(c.getColumnIndex("stepTarget")));
                d.setTotalDistance(c.getFloat(c.getColumnIndex("distance")));
                d.setCalories(c.getInt(c.getColumnIndex("calories")));
                d.setmActivityDuration(c.getLong(c.getColumnIndex("activityDuration")));
                // Both lists are forced to their fixed slot counts, so a null or short stored
                // string still reads back as 24 and 96 entries.
                d.setmHourStepData(split(c.getString(c.getColumnIndex("hourSteps")), DayHealth.HOUR_SLOTS));
                d.setHeartRateMin(c.getInt(c.getColumnIndex("hrMin")));
                d.setHeartRateMax(c.getInt(c.getColumnIndex("hrMax")));
                d.setHeartRateAvg(c.getInt(c.getColumnIndex("hrAvg")));
                d.setStaticHeartRate(c.getInt(c.getColumnIndex("hrStatic")));
                d.setmHourHRData(split(c.getString(c.getColumnIndex("hourHR")), DayHealth.HR_SLOTS));
                list.add(d);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ArrayList<DaySleep> querySleep(String selection, String[] args) {
        ArrayList<DaySleep> list = new ArrayList<DaySleep>();
        // Ascending, unlike the health query; daySleepListQuery rebuilds its own order through its
        // map.
        Cursor c = db().query(DBConstant.TABLE_DAY_SLEEP, null, selection, args, null, null, "dayTime ASC");
        try {
            while (c.moveToNext()) {
                DaySleep s = new DaySleep();
                s.setDayTime(c.getLong(c.getColumnIndex("dayTime")));
                s.setSleepDuration(c.getLong(c.getColumnIndex("sleepDuration")));
                s.setDeepSleepDuration(c.getLong(c.getColumnIndex("deepDuration")));
                s.setLightSleepDuration(c.getLong(c.getColumnIndex("lightDuration")));
                s.setWakeDuration(c.getLong(c.getColumnIndex("wakeDuration")));
                s.setStartSleepTime(c.getLong(c.getColumnIndex("startTime")));
                s.setStopSleepTime(c.getLong(c.getColumnIndex("stopTime")));
                // Size 0 keeps however many points were stored; setSleepPoints also rebuilds the
                // section lists from them.
                s.setSleepPoints(split(c.getString(c.getColumnIndex("points")), 0));
                list.add(s);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Updates the day's row with values, or inserts it when the day has none yet.
     */
    private synchronized void upsert(String table, String account, long dayTime, ContentValues values) {
        String[] args = {acc(account), String.valueOf(dayTime)};
        // Update first: it rewrites only the columns in values and keeps the rest, so a step save
        // does not wipe the heart rate of the same row. Only when no row matched are the key
        // columns added and a row inserted; synchronized keeps another caller from inserting the
        // same day between the failed update and the insert.
        if (db().update(table, values, WHERE_DAY, args) == 0) {
            values.put("account", acc(account));
            values.put("dayTime", dayTime);
            db().insert(table, null, values);
        }
        TwsLog.d(TAG, "upsert " + table + " day=" + dayTime + " " + values);
    }

    /**
     * Stores the band's step totals of a day (distance in m, activity time in ms).
     */
    public void saveDaySteps(String account, long dayTime, StepDayState state) {
        // Only these step columns change; the row's heart-rate columns stay as stored.
        ContentValues values = new ContentValues();
        values.put("curStep", state.iSteps);
        values.put("stepTarget", state.iTargetSteps);
        values.put("distance", state.fDis);
        values.put("calories", state.iCalories);
        values.put("activityDuration", state.lActivitiesTime);
        // Without hourly steps the stored hourly list is left as it is rather than cleared.
        if (state.vEveryHourSteps != null) {
            values.put("hourSteps", join(state.vEveryHourSteps));
        }
        upsert(DBConstant.TABLE_DAY_HEALTH, account, dayTime, values);
    }

    /**
     * Stores a day's step count and hourly steps (from step history or the server).
     */
    public void saveDayStepCount(String account, long dayTime, int steps, ArrayList<Integer> hourSteps) {
        ContentValues values = new ContentValues();
        values.put("curStep", steps);
        // A null hourSteps joins to "", clearing the stored hourly list, which then reads back as
        // 24 zeros. Target, distance and calories are not touched.
        values.put("hourSteps", join(hourSteps));
        upsert(DBConstant.TABLE_DAY_HEALTH, account, dayTime, values);
    }

    /**
     * Stores a day's heart rate; vHeartRatePoints are the 96 quarter-hour values.
     */
    public void saveDayHeartRate(String account, long dayTime, HeartRateStateByDay state) {
        ContentValues values = new ContentValues();
        values.put("hrMin", state.iMinRate);
        values.put("hrMax", state.iMaxRate);
        values.put("hrAvg", state.iAvgRate);
        values.put("hrStatic", state.iStaticRate);
        // Without points the stored quarter-hour list is kept.
        if (state.vHeartRatePoints != null) {
            values.put("hourHR", join(state.vHeartRatePoints));
        }
        upsert(DBConstant.TABLE_DAY_HEALTH, account, dayTime, values);
    }

    public void saveDaySleep(String account, long dayTime, SleepStateByDay state) {
        ContentValues values = new ContentValues();
        values.put("sleepDuration", state.lSleepDuration);
        values.put("deepDuration", state.lDeepSleepDuration);
        values.put("lightDuration", state.lLightSleepDuration);
        values.put("wakeDuration", state.lWakeDuration);
        values.put("startTime", state.lStartSleepTime);
        values.put("stopTime", state.lStopSleepTime);
        // Unlike the health saves, points are always written; a null list is stored as "" and
        // reads back as no points.
        values.put("points", join(state.vSleepPoints));
        upsert(DBConstant.TABLE_DAY_SLEEP, account, dayTime, values);
    }

    /**
     * Sums the device's step increments of the day into its step count and hourly steps. A count
     * the band already reported that is higher (a fuller total) is kept. Returns true if stored.
     */
    public boolean rebuildDaySteps(String account, String deviceId, long dayTime) {
        // All 24 hours start at zero so hours without increments stay 0.
        ArrayList<Integer> hours = DayHealth.zeros(DayHealth.HOUR_SLOTS);
        int total = 0;
        // The window is the day's own [dayTime, next midnight); dayTime must be a day start for
        // the hour slots to line up.
        Cursor c = db().query(DBConstant.TABLE_HEALTH_INCREMENT, new String[]{"timestamp", "step"},
                "deviceid=? AND timestamp>=? AND timestamp<?",
                new String[]{deviceId, String.valueOf(dayTime), String.valueOf(dayStart(dayTime, 1))},
                null, null, null);
        try {
            while (c.moveToNext()) {
                // Hour slot of the sample: a timestamp 2.5 h (9,000,000 ms) after dayTime gives
                // slot 2. Clamped to 23 so the extra hour of a 25-hour day falls into the last
                // slot.
                int hour = (int) Math.min(DayHealth.HOUR_SLOTS - 1, (c.getLong(0) - dayTime) / HOUR);
                hours.set(hour, hours.get(hour) + c.getInt(1));
                total += c.getInt(1);
            }
        } finally {
            c.close();
        }
        DayHealth stored = dayHealthQuery(account, dayTime);
        // No increments means nothing to store. Example: a stored count of 8,000 and increments
        // summing to 7,500 keep the 8,000 and return false; increments of 8,200 overwrite count
        // and hourly steps.
        if (total == 0 || (stored != null && stored.getCurStep() >= total)) {
            return false;
        }
        saveDayStepCount(account, dayTime, total, hours);
        return true;
    }

    /**
     * Rebuilds the day's heart rate from the device's samples: quarter-hour averages, min, max and
     * mean. A resting rate already stored is kept, else the lowest quarter-hour average is used.
     * Returns true if the day had samples.
     */
    public boolean rebuildDayHeartRate(String account, String deviceId, long dayTime) {
        // Per quarter-hour running sums and counts for the averages; n counts every sample of the
        // day.
        int[] sums = new int[DayHealth.HR_SLOTS];
        int[] counts = new int[DayHealth.HR_SLOTS];
        int min = 0, max = 0, total = 0, n = 0;
        // value>0 drops samples without a reading, so they affect neither the averages nor min.
        Cursor c = db().query(DBConstant.TABLE_HEARTRATE_INCREMENT, new String[]{"timestamp", "value"},
                "deviceid=? AND timestamp>=? AND timestamp<? AND value>0",
                new String[]{deviceId, String.valueOf(dayTime), String.valueOf(dayStart(dayTime, 1))},
                null, null, null);
        try {
            while (c.moveToNext()) {
                // Example: a sample at 09:40, 34,800,000 ms after dayTime, goes to slot 38 (09:30
                // to 09:45); clamped to 95 for a longer day.
                int slot = (int) Math.min(DayHealth.HR_SLOTS - 1, (c.getLong(0) - dayTime) / QUARTER);
                int value = c.getInt(1);
                sums[slot] += value;
                counts[slot]++;
                // The first sample sets min outright, since min starts at 0 and would otherwise
                // never fall.
                min = (n == 0 || value < min) ? value : min;
                max = Math.max(max, value);
                total += value;
                n++;
            }
        } finally {
            c.close();
        }
        if (n == 0) {
            return false;
        }
        ArrayList<Integer> points = new ArrayList<Integer>();
        int lowest = 0;
        for (int i = 0; i < DayHealth.HR_SLOTS; i++) {
            // Integer averages; empty quarters stay 0, the stored no-reading value. lowest takes
            // the smallest non-zero average, e.g. averages 0, 72, 65 give 65.
            int avg = counts[i] == 0 ? 0 : sums[i] / counts[i];
            points.add(avg);
            lowest = (avg > 0 && (lowest == 0 || avg < lowest)) ? avg : lowest;
        }
        DayHealth stored = dayHealthQuery(account, dayTime);
        // A resting rate above 0 already stored for the day wins over the derived one.
        int staticRate = (stored != null && stored.getStaticHeartRate() > 0) ? stored.getStaticHeartRate() : lowest;
        // The mean runs over all samples, not over quarters, and is truncated: samples 70 and 71
        // give 70.
        saveDayHeartRate(account, dayTime, new HeartRateStateByDay(min, max, total / n, staticRate, points, null));
        return true;
    }
}
