// Stand-in for the host app's SharedPreferences helpers: named preference files; the put methods
// return the uncommitted Editor, the caller applies it.
package com.tencent.tws.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    public static SharedPreferences.Editor putBoolean(Context context, String file, String key, boolean value) {
        return prefs(context, file).edit().putBoolean(key, value);
    }

    public static int getInt(Context context, String file, String key, int def) {
        return prefs(context, file).getInt(key, def);
    }

    public static SharedPreferences.Editor putInt(Context context, String file, String key, int value) {
        return prefs(context, file).edit().putInt(key, value);
    }
}
