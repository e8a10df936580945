// Stand-in for the host app's global object holder: the app context the plug-in's code reads.
package com.tencent.tws.framework.global;

import android.content.Context;

public class GlobalObj {
    public static Context g_appContext;
}
