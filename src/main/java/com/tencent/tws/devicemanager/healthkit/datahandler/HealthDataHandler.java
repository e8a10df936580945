/*
 * Fans out a "steps changed" signal to registered listeners. The list is copy-on-write, so
 * notifyPedometerUpdate walks a snapshot of it. A listener that registers or unregisters during a
 * callback therefore causes no error and only affects the next round. Callbacks run one after
 * another on the caller's thread.
 */
package com.tencent.tws.devicemanager.healthkit.datahandler;

import java.util.concurrent.CopyOnWriteArrayList;

import tws.component.log.TwsLog;

/**
 * Tells step listeners that stored step data changed. Listeners are called on the thread that
 * stored the data and re-read the database themselves.
 */
public class HealthDataHandler {
    private static final String TAG = "HealthDataHandler";
    private static HealthDataHandler instance;
    private final CopyOnWriteArrayList<IUpdatePedometer> listeners = new CopyOnWriteArrayList<IUpdatePedometer>();

    public interface IUpdatePedometer {
        void onUpdatePedometer();
    }

    private HealthDataHandler() {
    }

    public static synchronized HealthDataHandler getInstance() {
        if (instance == null) {
            instance = new HealthDataHandler();
        }
        return instance;
    }

    public void registerPedometerListener(IUpdatePedometer listener) {
        // Registering the same listener again is ignored, so it is called only once per notify.
        listeners.addIfAbsent(listener);
    }

    public void unRegisterPedometerListener(IUpdatePedometer listener) {
        listeners.remove(listener);
    }

    public void notifyPedometerUpdate() {
        TwsLog.d(TAG, "notifyPedometerUpdate listeners=" + listeners.size());
        for (IUpdatePedometer listener : listeners) {
            listener.onUpdatePedometer();
        }
    }

    /**
     * Empties the list but keeps the singleton, so registration can start again afterwards.
     */
    public void unInit() {
        listeners.clear();
    }
}
