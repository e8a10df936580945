package com.alvalin.devicemanager.band.healthkit.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a chart's x-axis date label with its month, e.g. "03/07". Labels in the same month as
 * the previous one are shortened by the charts themselves to the day ("dd").
 */
public class DateLabelFormatter {

    public static String format(Date date) {
        return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(date);
    }
}
