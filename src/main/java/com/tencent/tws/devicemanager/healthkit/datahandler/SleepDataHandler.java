/*
 * Fans out a "sleep changed" signal to registered listeners, walking a snapshot of a copy-on-write
 * list on the caller's thread. Duplicate registrations are ignored by addIfAbsent.
 */
package com.tencent.tws.devicemanager.healthkit.datahandler;

import java.util.concurrent.CopyOnWriteArrayList;

import tws.component.log.TwsLog;

/**
 * Tells sleep listeners that stored sleep data changed, on the storing thread.
 */
public class SleepDataHandler {
    private static final String TAG = "SleepDataHandler";
    private static SleepDataHandler instance;
    private final CopyOnWriteArrayList<IUpdateSleep> listeners = new CopyOnWriteArrayList<IUpdateSleep>();

    public interface IUpdateSleep {
        void onUpdateSleep();
    }

    private SleepDataHandler() {
    }

    public static synchronized SleepDataHandler getInstance() {
        if (instance == null) {
            instance = new SleepDataHandler();
        }
        return instance;
    }

    public void registerSleepListener(IUpdateSleep listener) {
        listeners.addIfAbsent(listener);
    }

    public void unRegisterSleepListener(IUpdateSleep listener) {
        listeners.remove(listener);
    }

    /**
     * Called by HistoryDataHandler only after a sleep record with a positive stop time has been
     * saved.
     */
    public void notifySleepUpdate() {
        TwsLog.d(TAG, "notifySleepUpdate listeners=" + listeners.size());
        for (IUpdateSleep listener : listeners) {
            listener.onUpdateSleep();
        }
    }
}
