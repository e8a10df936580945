// Stand-in for the app-store SDK entry that hands a download request to the installed store app:
// it opens the store's page (StorePageActivity) for the requested package with the request's params.
package com.tencent.tmassistantagentsdk.opensdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tws.standin.StorePageActivity;

import tws.component.log.TwsLog;

public class TMAssistantSDKOpenSDKAPI {
    public static void startToOpenSDK(Context context, Bundle params, String extra) {
        TwsLog.d("TMAssistantSDKOpenSDKAPI", "startToOpenSDK package="
                + params.getString(TMAssistantSDKConst.PARAM_TASK_PACKAGENAME));
        context.startActivity(new Intent(context, StorePageActivity.class).putExtras(params));
    }
}
