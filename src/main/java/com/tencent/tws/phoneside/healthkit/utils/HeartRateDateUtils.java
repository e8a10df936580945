package com.tencent.tws.phoneside.healthkit.utils;

import com.tencent.tws.util.TimeUtils;

import java.util.Calendar;

/**
 * Day and month arithmetic for heart-rate chart labels, in the default time zone.
 */
public class HeartRateDateUtils {
    public static long getStartOfDay(long time) {
        return TimeUtils.getInstance().getDayStartTime(time);
    }

    /** The same time of day, days calendar days earlier. */
    public static long offsetDays(long time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTimeInMillis();
    }

    /** The same day and time, months calendar months earlier. */
    public static long offsetMonths(long time, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.MONTH, -months);
        return c.getTimeInMillis();
    }

    public static boolean isSameMonth(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }
}
