package com.tencent.tws.devicemanager.healthkit.datahandler;

import TRom.RomAccountInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qq.jce.wup.UniPacket;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.mgr.DataBuilderManager;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.framework.global.GlobalObj;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupOption;

import tws.component.log.TwsLog;

/**
 * The band's WeChat device info (device type "health_sp_sdevicetype" and QR code
 * "health_sp_qrcode" in HealthDeviceInfoPreference), fetched from the server (servant
 * "pace_device", function "getDeviceQrCode"): the request carries the device id and the account
 * under "deviceId" and "account", the reply the return code under "" and the values under
 * "deviceType" and "qrcode". Both are stored on success, with the band's id under
 * "health_sp_qrcode_deviceid"; a failure is only logged. When a band links and nothing is stored for
 * it, another band's values are dropped and its own are fetched.
 */
public class HealthDeviceInfoHandler {
    private static final String TAG = "HealthDeviceInfoHandler";
    private static final String KEY_DEVICE_ID = "health_sp_qrcode_deviceid";
    private static HealthDeviceInfoHandler instance;
    private final Context context;

    private final BroadcastReceiver linkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String deviceId = HealthKitDBManager.deviceId();
            // checked and dropped as one, so a fetch that ends meanwhile is not half dropped
            synchronized (HealthDeviceInfoHandler.class) {
                if (deviceId.equals(HealthDeviceInfoPreference.getString(context, KEY_DEVICE_ID))
                        && HealthDeviceInfoPreference.getString(context, "health_sp_sdevicetype") != null) {
                    return;
                }
                HealthDeviceInfoPreference.putString(context, "health_sp_sdevicetype", null);
                HealthDeviceInfoPreference.putString(context, "health_sp_qrcode", null);
            }
            sendGetDeviceQCodeReq();
        }
    };

    private HealthDeviceInfoHandler(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(linkReceiver, new IntentFilter("Action.Tws.device_connected"));
    }

    public static synchronized HealthDeviceInfoHandler getInstance(Context context) {
        if (instance == null) {
            instance = new HealthDeviceInfoHandler(context);
        }
        return instance;
    }

    public void sendGetDeviceQCodeReq() {
        final String deviceId = HealthKitDBManager.deviceId();
        RomAccountInfo account = DataBuilderManager.getInstance().getAccountInfo();
        final String accountId = account == null ? "" : account.getSAccount();
        TwsLog.d(TAG, "sendGetDeviceQCodeReq deviceId=" + deviceId);
        try {
            new AsyncWupMethod("pace_device", "getDeviceQrCode", new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST)) {
                private int ret = -1;
                private String deviceType;
                private String qrcode;

                @Override
                protected void fillReqUniPacket(UniPacket req) {
                    req.put("deviceId", deviceId);
                    req.put("account", accountId);
                }

                @Override
                protected void fillFieldsByUniPacket(UniPacket rsp) {
                    ret = rsp.getByClass("", 0);
                    deviceType = rsp.getByClass("deviceType", "");
                    qrcode = rsp.getByClass("qrcode", "");
                }

                @Override
                protected void onFinished() {
                    TwsLog.d(TAG, "getDeviceQrCode ret=" + ret + " deviceType=" + deviceType);
                    if (ret == 0) {
                        synchronized (HealthDeviceInfoHandler.class) {
                            HealthDeviceInfoPreference.putString(GlobalObj.g_appContext, "health_sp_qrcode", qrcode);
                            HealthDeviceInfoPreference.putString(GlobalObj.g_appContext, "health_sp_sdevicetype", deviceType);
                            HealthDeviceInfoPreference.putString(GlobalObj.g_appContext, KEY_DEVICE_ID, deviceId);
                        }
                    }
                }

                @Override
                protected void onError(int code, String errMsg) {
                    TwsLog.d(TAG, "getDeviceQrCode failed: " + code + " " + errMsg);
                }
            }.start();
        } catch (WupException e) {
            TwsLog.d(TAG, "getDeviceQrCode failed: " + e.getMessage());
        }
    }

    public void unInit() {
        TwsLog.d(TAG, "unInit");
        context.unregisterReceiver(linkReceiver);
        synchronized (HealthDeviceInfoHandler.class) {
            instance = null;
        }
    }
}
