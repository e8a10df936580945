// Stand-in for the host app's time helpers (local time zone). A "n days ago" day is the n-th day of
// a window that ends on the given day: getnDaysAgo(today, 7) is the first day of the 7-day window
// that ends today, i.e. 6 days before; getnDaysAgo(today, 1) is today. The week and month charts
// label their columns this way, and get7DaysAgo/get30DaysAgo start the same windows.
package com.tencent.tws.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final TimeUtils sInstance = new TimeUtils();

    public static TimeUtils getInstance() {
        return sInstance;
    }

    public long getDayStartTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Last millisecond of the day. */
    public long getDayEndTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDayStartTime(time));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    /** Start (true) or last millisecond (false) of the day. */
    public long getYYMMDDMillis(long time, boolean dayStart) {
        return dayStart ? getDayStartTime(time) : getDayEndTime(time);
    }

    public long getnDaysAgo(long time, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDayStartTime(time));
        c.add(Calendar.DAY_OF_MONTH, -(n - 1));
        return c.getTimeInMillis();
    }

    public long get7DaysAgo(long time) {
        return getnDaysAgo(time, 7);
    }

    public long get30DaysAgo(long time) {
        return getnDaysAgo(time, 30);
    }

    public boolean isSameMonth(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH);
    }

    public String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** Hour and minute, e.g. "23:05". */
    public String getABHM(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String getTimeDayString(long time) {
        return getInstance().formatTime(time);
    }

    public static boolean isSameMinute(long a, long b) {
        return a / 60000L == b / 60000L;
    }
}
