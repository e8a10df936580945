// Stand-in for the host app's network helper: whether the active network is connected.
package com.tencent.tws.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tws.framework.global.GlobalObj;

public class NetworkUitls {
    public static boolean isNetConnected() {
        return isNetConnected(GlobalObj.g_appContext);
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
