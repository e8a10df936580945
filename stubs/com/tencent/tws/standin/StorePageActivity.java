// Stand-in for the app store's page of one app, opened by the store SDK stand-in
// (TMAssistantSDKOpenSDKAPI) when the store app is installed. It shows the requested package name
// from its extras; nothing is downloaded or paid.
package com.tencent.tws.standin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.tmassistantagentsdk.opensdk.TMAssistantSDKConst;

public class StorePageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(TMAssistantSDKConst.PARAM_TASK_PACKAGENAME));
        setContentView(text);
    }
}
