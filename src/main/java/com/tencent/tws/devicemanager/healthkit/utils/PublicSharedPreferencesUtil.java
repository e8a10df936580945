/*
 * Saves single values into a private preferences file of its own, separate from
 * health_device_info. Each call opens the file by name and writes one value with apply.
 */
package com.tencent.tws.devicemanager.healthkit.utils;

import android.content.Context;

/**
 * Shared values of the run screens (GPS status and start times).
 */
public class PublicSharedPreferencesUtil {
    private static final String PREF_NAME = "health_public_data";

    public static void saveBooleanData(Context context, String key, boolean value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void saveStringData(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
