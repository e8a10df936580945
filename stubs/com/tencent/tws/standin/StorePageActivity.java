// Stand-in for the app store's page of one app, opened by the store SDK stand-in
// (TMAssistantSDKOpenSDKAPI) when the store app is installed. It shows the requested package name
// from its extras, as the web page stand-in does; nothing is downloaded or paid.
package com.tencent.tws.standin;

import com.tencent.tmassistantagentsdk.activity.WebAppActivity;

public class StorePageActivity extends WebAppActivity {
}
