// Stand-in for the app-store SDK entry that hands a download request to the installed store app.
// The stand-in store has nothing installed, so the request is only logged.
package com.tencent.tmassistantagentsdk.opensdk;

import android.content.Context;
import android.os.Bundle;

import tws.component.log.TwsLog;

public class TMAssistantSDKOpenSDKAPI {
    public static void startToOpenSDK(Context context, Bundle params, String extra) {
        TwsLog.d("TMAssistantSDKOpenSDKAPI", "startToOpenSDK no store app, package="
                + params.getString(TMAssistantSDKConst.PARAM_TASK_PACKAGENAME));
    }
}
