/*
 * Groups static helpers for opening an app-store download page and for checking connectivity.
 * openTmAssistant fills a Bundle of SDK parameters and probes whether the downloader service can
 * be bound. It then either hands the bundle to TMAssistantSDKOpenSDKAPI or falls back to
 * WebAppActivity with the same values as intent extras. isNetworkConnected reads the active
 * network from the ConnectivityManager of HealthKitApplication.instance, and NetState gives fixed
 * integer codes for network kinds.
 */
package com.tencent.tws.phoneside.healthkit.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.tmassistantagentsdk.activity.WebAppActivity;
import com.tencent.tmassistantagentsdk.opensdk.TMAssistantSDKConst;
import com.tencent.tmassistantagentsdk.opensdk.TMAssistantSDKOpenSDKAPI;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import qrom.component.log.QRomLog;

public class NetUtil {
    /**
     * Both callbacks are empty because the connection exists only so bindService can be called as
     * an availability probe.
     */
    private static class SdkServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder service) {}
        public void onServiceDisconnected(ComponentName name) {}
    }

    /**
     * packageName and versionCode identify the target app, and empty strings are sent for the ids
     * the caller does not supply.
     */
    public static void openTmAssistant(String packageName, int versionCode, boolean isAutoDownload,
    		boolean isAutoInstall, Activity mActivity) {
        Bundle params = new Bundle();
        //这个值如果知道就填上，不知道可以填空字符串
        params.putString(TMAssistantSDKConst.PARAM_SNG_APPID, "");
        params.putString(TMAssistantSDKConst.PARAM_TASK_PACKAGENAME, packageName);
        params.putBoolean(TMAssistantSDKConst.PARAM_IS_AUTO_DOWNLOAD, isAutoDownload);  //是否自动下载
        params.putBoolean(TMAssistantSDKConst.PARAM_IS_AUTO_INSTALL, isAutoInstall);    //是否自动安装
        params.putString(TMAssistantSDKConst.PARAM_TASK_APPID, "");       //如果你知道任务ID，可以填到这儿
        params.putString(TMAssistantSDKConst.PARAM_CHANNELID, "");
        params.putInt(TMAssistantSDKConst.PARAM_TASK_VERSIONCODE, versionCode);
        params.putString(TMAssistantSDKConst.PARAM_VIA, "ANDROIDWATCH");
        // The bind only succeeds if the downloader app providing the SDK service is installed
        SdkServiceConnection conn = new SdkServiceConnection();
        boolean hasTMAssistant = mActivity.bindService(new Intent("com.tencent.android.qqdownloader.SDKService").setPackage("com.tencent.android.qqdownloader"), conn, Context.BIND_AUTO_CREATE);
        QRomLog.d("TMAssistantUtil", "bind com.tencent.android.qqdownloader.SDKService " + (hasTMAssistant ? "success" : "fail"));
        if(hasTMAssistant) {
            // Unbinding right after a successful bind releases the probe connection before the SDK
            // is opened.
            mActivity.unbindService(conn);
            TMAssistantSDKOpenSDKAPI.startToOpenSDK(mActivity, params, null);
        } else {
            // This is the fallback when binding failed: the web page receives the parameters
            // through intent extras.
            Intent intent = new Intent(mActivity, WebAppActivity.class);
            try {
                // Only the via value is URL-encoded with UTF-8, and only when it is non-empty. The
                // preset "ANDROIDWATCH" contains only letters, so encoding leaves it unchanged.
                String encode_via = params.getString(TMAssistantSDKConst.PARAM_VIA);
                if(!TextUtils.isEmpty(encode_via)){
                    params.putString(TMAssistantSDKConst.PARAM_VIA, URLEncoder.encode(encode_via, "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.putExtras(params);
            mActivity.startActivity(intent);
        }
    }

    public static enum NetState {
        /**
         * Each value equals the constant's ordinal, from 0 for NET_NO up to 6 for
         * NET_MOBILE_UNKNOWN, so reordering the constants would break that match.
         */
        NET_NO(0), NET_UNKNOWN(1), NET_2G(2), NET_3G(3), NET_4G(4),NET_WIFI(5),NET_MOBILE_UNKNOWN(6);

        private int value;

        private NetState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

    }

    public static boolean isNetworkConnected() {
        // HealthKitApplication.instance must be set first, or this line throws a
        // NullPointerException.
        ConnectivityManager connectivity = (ConnectivityManager) HealthKitApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = null;

        if (connectivity != null) {
            info = connectivity.getActiveNetworkInfo();
        }

        // A missing connectivity service or no active network leaves info null, and the method
        // returns false. Otherwise it returns whether that active network is connected.
        return info != null ? info.isConnected() : false;
    }
    
}
