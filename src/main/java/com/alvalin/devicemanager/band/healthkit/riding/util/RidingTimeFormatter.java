/*
 * Formats riding timestamps and durations for display with Chinese date patterns, holding one
 * SimpleDateFormat per pattern per object in the default locale and time zone, plus a static
 * duration formatter that needs no instance.
 */
package com.alvalin.devicemanager.band.healthkit.riding.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RidingTimeFormatter {
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy年M月d日 HH:mm");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日");
	private SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年M月");

	public RidingTimeFormatter() {
		dateTimeFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");
	}

	/**
	 * Milliseconds become zero-padded hours, minutes and seconds: 3723000 gives 01:02:03,
	 * fractions of a second are dropped, and hours are not capped at 24.
	 */
	public static String formatDuration(long duration) {
		long seconds = duration / 1000;
		final int hours = (int) (seconds / 3600);
		final int minutes = (int) (seconds % 3600 / 60);
		final int secs = (int) (seconds % 60);
		return String.format("%02d:%02d:%02d", hours, minutes, secs);
	}

	/**
	 * All format methods reuse this object's fields, so each thread needs its own
	 * RidingTimeFormatter.
	 */
	public String formatTime(long time) {
		// The SimpleDateFormat class is not thread-safe
		Date date = new Date(time);
		return timeFormat.format(date);
	}

	public String formatMonthDay(long time) {
		// The SimpleDateFormat class is not thread-safe
		Date date = new Date(time);
		return monthDayFormat.format(date);
	}

	public String formatYearMonth(long time) {
		// The SimpleDateFormat class is not thread-safe
		Date date = new Date(time);
		return yearMonthFormat.format(date);
	}

	public String formatDateTime(long time) {
		// The SimpleDateFormat class is not thread-safe
		Date date = new Date(time);
		return dateTimeFormat.format(date);
	}
}
