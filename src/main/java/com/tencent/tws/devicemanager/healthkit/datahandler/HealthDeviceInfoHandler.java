package com.tencent.tws.devicemanager.healthkit.datahandler;

import android.content.Context;

import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;

import tws.component.log.TwsLog;

/**
 * The band's WeChat device info (device type "health_sp_sdevicetype" and QR code
 * "health_sp_qrcode" in HealthDeviceInfoPreference). No server function issues the QR code here,
 * so a request is only logged and the values stay unset.
 */
public class HealthDeviceInfoHandler {
    private static final String TAG = "HealthDeviceInfoHandler";
    private static HealthDeviceInfoHandler instance;

    private HealthDeviceInfoHandler() {
    }

    public static synchronized HealthDeviceInfoHandler getInstance(Context context) {
        if (instance == null) {
            instance = new HealthDeviceInfoHandler();
        }
        return instance;
    }

    public void sendGetDeviceQCodeReq() {
        TwsLog.d(TAG, "sendGetDeviceQCodeReq deviceId=" + HealthKitDBManager.deviceId() + ": no QR code service");
    }

    public void unInit() {
        TwsLog.d(TAG, "unInit");
        synchronized (HealthDeviceInfoHandler.class) {
            instance = null;
        }
    }
}
