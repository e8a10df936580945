/*
 * Formats run durations, distances and timestamps for display. The static methods format numbers
 * with String.format, so decimals follow the default locale. The instance methods share four
 * SimpleDateFormat patterns built once in the constructor and read times in the default time zone.
 */
package com.alvalin.devicemanager.band.healthkit.run.format;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat fullDateFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat timeFormat;


    public TimeFormatter() {
        timeFormat = new SimpleDateFormat("HH:mm");
        dateFormat = new SimpleDateFormat("M月d日");
        monthFormat = new SimpleDateFormat("yyyy年M月");
        fullDateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");
    }

    /**
     * Rounds to whole seconds with no zero padding: 125.6 gives 126, shown as 2'6".
     */
    public static String formatMinutesSeconds(float seconds) {
        int duration = Math.round(seconds);
        int minutes = duration / 60;
        int remainSecond = duration % 60;
        return String.format("%d'%d\"", minutes, remainSecond);
    }

    public static String formatKilometers(float meters) {
        return String.format("%.2f", meters / 1000);
    }

    /**
     * Below 0.95 km it shows one decimal, otherwise a rounded whole number: 800 m gives 0.8, 950 m
     * gives 1 and 1500 m gives 2.
     */
    public static String formatDistanceKm(float meters) {
        float dis = meters / 1000;
        if (dis < 0.95f) {

            return String.format("%.1f", dis);
        }
        return String.valueOf(Math.round(dis));
    }

    /**
     * Takes milliseconds: 3,725,000 gives 01:02:05. Hours are not capped at 24.
     */
    public static String formatElapsedTime(long duration) {
        duration /= 1000;
        int hour = (int) (duration / 3600);
        int minute = (int) (duration % 3600 / 60);
        int seconds = (int) (duration % 60);
        return String.format("%02d:%02d:%02d", hour, minute, seconds);
    }

    public String formatTime(long timeInMs) {
        Date timeObj = new Date(timeInMs);
        return timeFormat.format(timeObj);
    }

    public String formatMonthDay(long timeInMs) {
        Date timeObj = new Date(timeInMs);
        return dateFormat.format(timeObj);
    }

    public String formatYearMonth(long timeInMs) {
        Date timeObj = new Date(timeInMs);
        return monthFormat.format(timeObj);
    }

    public String formatDateTime(long timeInMs) {
        Date timeObj = new Date(timeInMs);
        return fullDateFormat.format(timeObj);
    }
}
