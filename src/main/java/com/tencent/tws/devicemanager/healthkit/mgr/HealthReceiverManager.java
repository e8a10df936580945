/*
 * Sends the band read requests through MsgSender, for today's totals and for history ranges, and
 * repeats today's requests on each device-connected broadcast. The single instance registers that
 * receiver in its constructor. unInit removes the receiver and drops the instance, so a later
 * getInstance registers a fresh one. Callers give history ranges in milliseconds, which are
 * converted to whole seconds before they go into BandSportArg.
 */
package com.tencent.tws.devicemanager.healthkit.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.framework.common.MsgSender;

import norvaria.BandSportArg;

import tws.component.log.TwsLog;

/**
 * Asks the band for health data: 10032/10034 today's step and heart-rate totals, and for a time
 * range (BandSportArg in seconds) 10036 step increments, 10038 heart-rate samples and 10040 sleep.
 * The replies reach BandS8SportHandler and HistoryDataHandler. When the band connects, today's
 * data is read.
 */
public class HealthReceiverManager {
    private static final String TAG = "HealthReceiverManager";
    private static HealthReceiverManager instance;
    private final Context context;

    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TwsLog.d(TAG, "onReceive " + intent.getAction());
            readCurStepAndHR();
            readTodayHistoryData();
        }
    };

    private HealthReceiverManager(Context context) {
        this.context = context.getApplicationContext();
        // Registered on the application context, so it outlives any screen until unInit.
        this.context.registerReceiver(connectReceiver, new IntentFilter("Action.Tws.device_connected"));
    }

    public static synchronized HealthReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new HealthReceiverManager(context);
        }
        return instance;
    }

    public void readCurStepAndHR() {
        TwsLog.d(TAG, "readCurStepAndHR");
        MsgSender.getInstance().sendObjectWithoutJce(10032, null, null);
        MsgSender.getInstance().sendObjectWithoutJce(10034, null, null);
    }

    public void readTodayHistoryData() {
        long now = System.currentTimeMillis();
        // The range runs from local midnight (offset 0 days) up to now.
        readHistory(HealthKitDBManager.dayStart(now, 0), now);
    }

    /**
     * Reads the days before today, days days back.
     */
    public void readNotTodayHistoryData(long days) {
        long today = HealthKitDBManager.dayStart(System.currentTimeMillis(), 0);
        // The range ends one second before today's start, so today is left to
        // readTodayHistoryData. days is narrowed to int before it is negated.
        readHistory(HealthKitDBManager.dayStart(today, (int) -days), today - 1000L);
    }

    private void readHistory(long startMs, long endMs) {
        TwsLog.d(TAG, "readHistory start=" + startMs + " end=" + endMs);
        // Integer division drops the milliseconds: 1,700,000,123,456 ms becomes 1,700,000,123 s.
        int start = (int) (startMs / 1000L);
        int end = (int) (endMs / 1000L);
        // Each of the three requests gets its own BandSportArg, with type 0 and the same range.
        MsgSender.getInstance().sendObjectWithoutJce(10036, new BandSportArg(0, start, end), null);
        MsgSender.getInstance().sendObjectWithoutJce(10038, new BandSportArg(0, start, end), null);
        MsgSender.getInstance().sendObjectWithoutJce(10040, new BandSportArg(0, start, end), null);
    }

    public void unInit() {
        // The receiver was registered only once, at construction, so unInit may run once per
        // instance.
        context.unregisterReceiver(connectReceiver);
        synchronized (HealthReceiverManager.class) {
            instance = null;
        }
    }
}
