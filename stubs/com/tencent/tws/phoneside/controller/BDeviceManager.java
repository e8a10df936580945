// Stand-in for the host app's band device manager: keeps the Bluetooth link to the band stand-in and
// sends the host's link broadcasts (Action.Tws.device_*) when it comes up, fails or goes down.
package com.tencent.tws.phoneside.controller;

import android.content.Intent;

import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.framework.global.GlobalObj;

import tws.component.log.TwsLog;

public class BDeviceManager {
    private static final String TAG = "BDeviceManager";
    private static final BDeviceManager INSTANCE = new BDeviceManager();
    private int connectNum;

    public static BDeviceManager getInstance() {
        return INSTANCE;
    }

    public boolean ismConnectStatus() {
        return StandInBand.getInstance().isConnected();
    }

    public void initConnectNum() {
        connectNum = 0;
    }

    public void connect() {
        connectNum++;
        boolean linked = StandInBand.getInstance().link();
        TwsLog.d(TAG, "connect num=" + connectNum + " linked=" + linked);
        send(linked ? "Action.Tws.device_connected" : "Action.Tws.device_connect_fail");
    }

    public void unPairDevice() {
        if (StandInBand.getInstance().unpair()) {
            send("Action.Tws.device_active_disconnected");
        }
    }

    public String getDeviceId() {
        return StandInBand.getInstance().getDeviceId();
    }

    /** Called by the band stand-in when the link drops from its side. */
    public void onLinkLost() {
        send("Action.Tws.device_passive_disconnected");
    }

    private void send(String action) {
        TwsLog.d(TAG, "broadcast " + action);
        GlobalObj.g_appContext.sendBroadcast(new Intent(action));
    }
}
