/*
 * Fans out a "heart rate changed" signal to the registered listeners, walking a snapshot of a
 * copy-on-write list. A listener added or removed during a round therefore only affects later
 * rounds. Duplicate registrations are ignored by addIfAbsent.
 */
package com.tencent.tws.devicemanager.healthkit.datahandler;

import java.util.concurrent.CopyOnWriteArrayList;

import tws.component.log.TwsLog;

/**
 * Tells heart-rate listeners that stored heart-rate data changed, on the storing thread.
 */
public class HealthHeartRateDataHandler {
    private static final String TAG = "HealthHeartRateDataHandler";
    private static HealthHeartRateDataHandler instance;
    private final CopyOnWriteArrayList<IHeartUpdate> listeners = new CopyOnWriteArrayList<IHeartUpdate>();

    public interface IHeartUpdate {
        void onUpdateHeartRate();
    }

    private HealthHeartRateDataHandler() {
    }

    public static synchronized HealthHeartRateDataHandler getInstance() {
        if (instance == null) {
            instance = new HealthHeartRateDataHandler();
        }
        return instance;
    }

    public void registerHeartListener(IHeartUpdate listener) {
        listeners.addIfAbsent(listener);
    }

    public void unRegisterHeartListener(IHeartUpdate listener) {
        listeners.remove(listener);
    }

    /**
     * It is called both by BandS8SportHandler for today's totals and by HistoryDataHandler after
     * rebuilding days.
     */
    public void notifyHeartUpdate() {
        TwsLog.d(TAG, "notifyHeartUpdate listeners=" + listeners.size());
        for (IHeartUpdate listener : listeners) {
            listener.onUpdateHeartRate();
        }
    }

    /**
     * Removes every listener, while the singleton itself stays in place.
     */
    public void unInit() {
        listeners.clear();
    }
}
