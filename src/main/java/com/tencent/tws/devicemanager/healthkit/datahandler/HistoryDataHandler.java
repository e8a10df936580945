/*
 * Handles band history messages. Step increments and heart-rate samples are written to their
 * sample tables, which return the set of days the samples touch. Each of those days then has its
 * per-day row rebuilt from the samples. After that the general step or heart listeners are
 * notified, followed by this class's own history listeners, which receive the decoded samples. A
 * sleep record is saved directly under the day its stop time falls on.
 */
package com.tencent.tws.devicemanager.healthkit.datahandler;

import TRom.pacesportstep.SleepStateByDay;

import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthIncrementDbManager;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HeartrateDBManager;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import norvaria.BandStepData;
import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import tws.component.log.TwsLog;

/**
 * Band history replies: 10037 step increments (BandStepData), 10039 heart-rate samples
 * (SportsHistory) and 10041 one night of sleep (SleepStateByDay, filed under the day it ended).
 * Samples are stored, the days they touch are rebuilt, then listeners are told.
 */
public class HistoryDataHandler implements ICommandHandler {
    private static final String TAG = "HistoryDataHandler";
    private static HistoryDataHandler instance;
    /**
     * Step-history and heart-history listeners are kept in separate copy-on-write lists, so each
     * notify loop walks a snapshot of its list.
     */
    private final CopyOnWriteArrayList<IUpdateStepHistory> stepListeners = new CopyOnWriteArrayList<IUpdateStepHistory>();
    private final CopyOnWriteArrayList<IHeartHistoryUpdate> heartListeners = new CopyOnWriteArrayList<IHeartHistoryUpdate>();

    public interface IUpdateStepHistory {
        void onUpdateStepHistory(BandStepData bandStepData);
    }

    public interface IHeartHistoryUpdate {
        void onUpdateHeartRateHistory(ArrayList<SportsHistoryItem> historyItems);
    }

    private HistoryDataHandler() {
    }

    public static synchronized HistoryDataHandler getInstance() {
        if (instance == null) {
            instance = new HistoryDataHandler();
        }
        return instance;
    }

    public void registerStepHistoryListener(IUpdateStepHistory listener) {
        stepListeners.addIfAbsent(listener);
    }

    public void registerHeartHistoryListener(IHeartHistoryUpdate listener) {
        heartListeners.addIfAbsent(listener);
    }

    @Override
    public boolean doCommand(TwsMsg msg, Device from) {
        int cmd = msg.cmd();
        TwsLog.d(TAG, "doCommand cmd=" + cmd);
        // May be null when nobody is logged in, and it is then passed on to the rebuild and save
        // calls as it is.
        String account = BandS8SportHandler.account();
        String deviceId = HealthKitDBManager.deviceId();
        switch (cmd) {
            case 10037:
                BandStepData steps = new BandStepData();
                steps.readFrom(msg.getInputStreamUTF8());
                // The returned set holds distinct day starts, so each touched day is rebuilt once
                // however many samples fall in it.
                for (long day : HealthIncrementDbManager.getInstance().insertStepDiffs(steps.getHistoryStepDiffs(), deviceId)) {
                    HealthKitDBManager.getInstance().rebuildDaySteps(account, deviceId, day);
                }
                // The general step listeners are told first, and the history listeners then get
                // the raw BandStepData.
                HealthDataHandler.getInstance().notifyPedometerUpdate();
                for (IUpdateStepHistory listener : stepListeners) {
                    listener.onUpdateStepHistory(steps);
                }
                break;
            case 10039:
                SportsHistory history = new SportsHistory();
                history.readFrom(msg.getInputStreamUTF8());
                for (long day : HeartrateDBManager.getInstance().insertHeartRates(history.vtHistoryItem, deviceId)) {
                    HealthKitDBManager.getInstance().rebuildDayHeartRate(account, deviceId, day);
                }
                // The per-day heart-rate rows are already rebuilt at this point, so listeners
                // reading them see the new values.
                HealthHeartRateDataHandler.getInstance().notifyHeartUpdate();
                for (IHeartHistoryUpdate listener : heartListeners) {
                    listener.onUpdateHeartRateHistory(history.vtHistoryItem);
                }
                break;
            case 10041:
                SleepStateByDay sleep = new SleepStateByDay();
                sleep.readFrom(msg.getInputStreamUTF8());
                // A record with a stop time of zero or less is dropped, with no save and no
                // notify.
                if (sleep.lStopSleepTime > 0) {
                    // Filed under the day the sleep ended, so a night that runs from 23:00 to
                    // 07:00 lands on the second day.
                    HealthKitDBManager.getInstance().saveDaySleep(account,
                            HealthKitDBManager.dayStart(sleep.lStopSleepTime, 0), sleep);
                    SleepDataHandler.getInstance().notifySleepUpdate();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
