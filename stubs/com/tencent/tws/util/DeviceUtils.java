// Stand-in for the host app's device helper: whether a package is installed.
package com.tencent.tws.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {
    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
