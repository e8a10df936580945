/*
 * Handles band messages that carry today's step or heart-rate totals. Each message is decoded into
 * its Jce type and saved under the day start of the current time. Then the matching listeners are
 * told through HealthDataHandler or HealthHeartRateDataHandler. account() is shared with
 * HistoryDataHandler so both handlers key rows by the same logged-in account. doCommand returns
 * false for every command, including the ones it handles.
 */
package com.tencent.tws.devicemanager.healthkit.datahandler;

import TRom.RomAccountInfo;
import TRom.StepDayState;
import TRom.pacesportstep.HeartRateStateByDay;

import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitManager;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.util.SharedPreferencesUtils;

import tws.component.log.TwsLog;

/**
 * Band replies with today's totals: 10033 (asked) and 10053 (pushed) carry StepDayState, 10035
 * carries HeartRateStateByDay. Each is stored as today's row, then listeners are told.
 */
public class BandS8SportHandler implements ICommandHandler {
    private static final String TAG = "BandS8SportHandler";
    private static BandS8SportHandler instance;

    private BandS8SportHandler() {
    }

    /**
     * A lazily created singleton. Being synchronized means concurrent first calls still produce a
     * single instance.
     */
    public static synchronized BandS8SportHandler getInstance() {
        if (instance == null) {
            instance = new BandS8SportHandler();
        }
        return instance;
    }

    /**
     * Returns null when nobody is logged in, and that null is then passed straight to the save
     * calls.
     */
    static String account() {
        RomAccountInfo info = AccountManager.getInstance().getLoginAccountIdInfo();
        return info != null ? info.getSAccount() : null;
    }

    @Override
    public boolean doCommand(TwsMsg msg, Device from) {
        int cmd = msg.cmd();
        TwsLog.d(TAG, "doCommand cmd=" + cmd);
        // Computed once before the switch from the phone's clock, not from the band message, so
        // both cases file data under the phone's current day.
        long today = HealthKitDBManager.dayStart(System.currentTimeMillis(), 0);
        switch (cmd) {
            case 10033:
            case 10053:
                StepDayState steps = new StepDayState();
                steps.readFrom(msg.getInputStreamUTF8());
                HealthKitDBManager.getInstance().saveDaySteps(account(), today, steps);
                // Only a positive target replaces the stored goal, so a band that reports 0 leaves
                // the previous goal in place.
                if (steps.iTargetSteps > 0) {
                    HealthDeviceInfoPreference.putInt(GlobalObj.g_appContext, "health_sp_goal_value", steps.iTargetSteps);
                }
                // The editor's apply() writes this flag in the background.
                SharedPreferencesUtils.putBoolean(GlobalObj.g_appContext, "health_history",
                        "sp_key_first_get_data_from_band", true).apply();
                // This runs after saveDaySteps, so listeners that re-read the database see the new
                // row.
                HealthDataHandler.getInstance().notifyPedometerUpdate();
                HealthKitManager.getInstance().trigger2ReportHealth(true);
                break;
            case 10035:
                HeartRateStateByDay heart = new HeartRateStateByDay();
                heart.readFrom(msg.getInputStreamUTF8());
                HealthKitDBManager.getInstance().saveDayHeartRate(account(), today, heart);
                HealthHeartRateDataHandler.getInstance().notifyHeartUpdate();
                break;
            default:
                break;
        }
        return false;
    }
}
