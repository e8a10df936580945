/*
 * Listens for network connectivity changes and for the device-connected broadcast, and turns them
 * into parameter downloads and sends to the band. A trigger is skipped while the last successful
 * sync of the same kind is less than a day away. Creating the single instance registers the
 * receiver on the application context. RunParamHandler writes the two timestamps after a
 * successful download or send, and the receiver compares them with the current time.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackHelper;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.util.TimeUtils;

import tws.component.log.TwsLog;

public class RunParamReceiver {
    private ConnectionReceiver receiver;
    // set by RunParamHandler once the parameters were downloaded / sent to the band
    volatile long lastNetworkSyncTime;
    /**
     * Zero means no successful sync yet, which always lets the next trigger through.
     */
    volatile long lastDeviceSyncTime;

    public static RunParamReceiver getInstance() {
        return InstanceHolder.instance;
    }

    private RunParamReceiver() {
        registerReceiver();
    }

    /**
     * Holder idiom: the instance, and with it the receiver registration, is created on the first
     * getInstance call.
     */
    private static final class InstanceHolder {
        private static final RunParamReceiver instance = new RunParamReceiver();
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new ConnectionReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("Action.Tws.device_connected");
        HealthKitApplication.appContext
                .registerReceiver(receiver, intentFilter);
    }

    /**
     * registerReceiver is called only from the constructor, so after this the instance no longer
     * receives these broadcasts.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            HealthKitApplication.appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (RunTrackHelper.isNetworkAvailable(context)) {
                    TwsLog.d("RunParamReceiver",
                        "RunParamReceiver net on time: " + TimeUtils
                            .getTimeDayString(System.currentTimeMillis()));

                    long currentTime = System.currentTimeMillis();
                    // Math.abs counts a timestamp within a day in either direction as recent; e.g.
                    // a sync 23 hours ago skips this request, while one 25 hours ago lets it run.
                    if (lastNetworkSyncTime > 0 && (Math.abs(currentTime - lastNetworkSyncTime)
                        < 86400000L)) {
                        TwsLog.d("RunParamReceiver", "RunParamReceiver requestRunParam return  < one day");
                        return;
                    }

                    RunParamHandler.getInstance().requestRunParamFromHttp();

                } else {
                    TwsLog.d("RunParamReceiver",
                        "RunParamReceiver net off time:" + TimeUtils
                            .getTimeDayString(System.currentTimeMillis()));
                }
            } else if (intent.getAction().equals("Action.Tws.device_connected")) {
                TwsLog.d("RunParamReceiver", "RunParamReceiver device connected");
                long currentTime = System.currentTimeMillis();
                if (lastDeviceSyncTime > 0 && (Math.abs(currentTime - lastDeviceSyncTime)
                    < 86400000L)) {
                    TwsLog.d("RunParamReceiver", "RunParamReceiver SendRunParam2Band return  < one day");
                    return;
                }

                // The send runs on RunParamHandler's thread, which updates lastDeviceSyncTime only
                // when the send succeeds.
                RunParamHandler.getInstance().sendRunDownloadParam2Band();
            }
        }
    }
}
