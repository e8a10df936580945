// Stand-in for the app-store SDK's parameter keys (Bundle keys of an "open the store" request).
package com.tencent.tmassistantagentsdk.opensdk;

public class TMAssistantSDKConst {
    public static final String PARAM_SNG_APPID = "sng_appid";
    public static final String PARAM_TASK_PACKAGENAME = "task_packagename";
    public static final String PARAM_IS_AUTO_DOWNLOAD = "is_auto_download";
    public static final String PARAM_IS_AUTO_INSTALL = "is_auto_install";
    public static final String PARAM_TASK_APPID = "task_appid";
    public static final String PARAM_CHANNELID = "channelid";
    public static final String PARAM_TASK_VERSIONCODE = "task_versioncode";
    public static final String PARAM_VIA = "via";
}
