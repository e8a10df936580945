// Stand-in for the host app's proxy to its own objects: the host Application.
package com.tencent.tws.sharelib.util;

import android.app.Application;

import com.tencent.tws.framework.global.GlobalObj;

public class HostProxy {
    public static Application getApplication() {
        return (Application) GlobalObj.g_appContext.getApplicationContext();
    }
}
