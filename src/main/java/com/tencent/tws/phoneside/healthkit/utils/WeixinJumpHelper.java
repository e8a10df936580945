/*
 * Opens a WeChat business profile for the paired device. If no device type has been cached yet, it
 * asks the device info handler for the device QR code instead.
 */
package com.tencent.tws.phoneside.healthkit.utils;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthDeviceInfoHandler;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthSendSvrReceiversManager;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;

import tws.component.log.TwsLog;

public class WeixinJumpHelper {
	private static final String TAG = WeixinJumpHelper.class.getSimpleName();
	public static void jumpToWeixin(){
		String deviceType = HealthDeviceInfoPreference.getString(HealthKitApplication.appContext, "health_sp_sdevicetype");
		TwsLog.d("QQWXSports", "[jumpToWeixin] deviceType=" + deviceType);
		// When the type is missing and the network is down, the call returns without doing
		// anything.
		if(deviceType == null) {
			// no device type cached yet: request the device QR code when online
			if (HealthSendSvrReceiversManager.getInstance(HealthKitApplication.appContext).isNetConnect()) {
				HealthDeviceInfoHandler dataHandler = HealthDeviceInfoHandler.getInstance(HealthKitApplication.appContext);
				dataHandler.sendGetDeviceQCodeReq();
			}
		} else {
			TwsLog.d(TAG, "mDeviceType :" + deviceType);
			// The request uses the cached device type as the target user name and the cached QR
			// code string as the extra message. The preference is read a second time for
			// toUserName. The send result is only logged.
			JumpToBizProfile.Req req = new JumpToBizProfile.Req();
			req.toUserName = HealthDeviceInfoPreference.getString(HealthKitApplication.appContext, "health_sp_sdevicetype");
			req.profileType = 1;
			req.extMsg = HealthDeviceInfoPreference.getString(HealthKitApplication.appContext, "health_sp_qrcode");

			boolean wxApiRes = AccountManager.getInstance().getWXApi().sendReq(req);
			TwsLog.d(TAG, "toUserName :" + req.toUserName + " extMsg:" + req.extMsg + "wxApiRes=" + wxApiRes);
		}
	}
}
