/*
 * Registers for connectivity changes once per instance. Each time the active network is connected,
 * it asks HealthKitManager to report, passing true. getInstance creates the instance and with it
 * the registration. unInit removes the registration and clears the instance, so a later
 * getInstance registers again.
 */
package com.tencent.tws.devicemanager.healthkit.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tws.component.log.TwsLog;

/**
 * Watches the network for the server calls: when it comes back, today's data is reported.
 */
public class HealthSendSvrReceiversManager {
    private static final String TAG = "HealthSendSvrReceiversManager";
    private static HealthSendSvrReceiversManager instance;
    private final Context context;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast also comes for lost or switched networks, so the current state is
            // queried rather than read from the intent. Every broadcast that finds a connection
            // triggers a report, even if connectivity did not change.
            boolean connected = isNetConnect();
            TwsLog.d(TAG, "network changed, connected=" + connected);
            if (connected) {
                HealthKitManager.getInstance().trigger2ReportHealth(true);
            }
        }
    };

    private HealthSendSvrReceiversManager(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized HealthSendSvrReceiversManager getInstance(Context context) {
        if (instance == null) {
            instance = new HealthSendSvrReceiversManager(context);
        }
        return instance;
    }

    public boolean isNetConnect() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    public void unInit() {
        context.unregisterReceiver(netReceiver);
        synchronized (HealthSendSvrReceiversManager.class) {
            instance = null;
        }
    }
}
