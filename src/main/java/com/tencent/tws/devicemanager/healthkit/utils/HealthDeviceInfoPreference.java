/*
 * Static helpers over one private SharedPreferences file, looked up again from the given context
 * on each call. Writes use apply, so they reach disk in the background, while later reads in the
 * same process see them at once.
 */
package com.tencent.tws.devicemanager.healthkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's device and account settings (step goal, last account, device type, QR code).
 */
public class HealthDeviceInfoPreference {
    private static final String PREF_NAME = "health_device_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * defValue is returned only when the key is missing.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
