/*
 * Coordinates a GPS-measured run between the band, the phone's LocationService and the parameter
 * server. Band command 10077 starts or stops GPS tracking and records the run in RunSyncPrefs.
 * Command 10084 compares the band clock with the server's UTC time and, when they agree, schedules
 * a read of the band's step history. That history arrives through onUpdateStepHistory, is
 * classified as run or walk, and is uploaded. Separately, requestRunParamFromHttp and
 * sendRunDownloadParam2Band, triggered by RunParamReceiver, download parameter sets and forward
 * them to the band; the handle methods behind posted messages run one at a time on a single
 * HandlerThread.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import TRom.paceprofile.GetUtcTimeRsp;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvalin.devicemanager.band.healthkit.run.data.RunStateData;
import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackHelper;
import com.alvalin.devicemanager.band.healthkit.run.service.LocationService;
import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.devicemanager.healthkit.datahandler.HistoryDataHandler;
import com.tencent.tws.devicemanager.healthkit.utils.PublicSharedPreferencesUtil;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.phoneside.wup.IProfileWupManager;
import com.tencent.tws.phoneside.wup.ProfielWupManager;
import com.tencent.tws.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import norvaria.BandSportArg;
import norvaria.BandStepData;
import norvaria.BatchSettingsInfo;
import norvaria.HistoryStepDiff;
import norvaria.RunDownLoadParam;
import norvaria.RunStateArg;

import qrom.component.log.QRomLog;

import tws.component.log.TwsLog;

public class RunParamHandler implements HistoryDataHandler.IUpdateStepHistory, ICommandHandler {

    /**
     * Lazily created by getInstance with double-checked locking; building it also starts the
     * handler thread and registers the step-history listener.
     */
    private static volatile RunParamHandler instance = null;

    private static Object instanceLock = new Object();

    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Last state taken from command 10077: 1 turns tracking on and 2 turns it off; it starts at 2.
     */
    private int runState = 2;
    /**
     * Maps message codes to work: 1 classifies and uploads step history, 2 downloads parameters, 3
     * sends parameters to the band, and 4 asks the band for step history.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    handleRequestRunParamFromHttp();
                    break;
                case 4:
                    handleReadStepHistory();
                    break;
                case 1:
                    handleSaveStepAndReportData((BandStepData) msg.obj);
                    break;
                case 3:
                    handleSendRunDownloadParam2Band();
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * 解析步数并上报
     */
    private void handleSaveStepAndReportData(BandStepData stepData) {
        QRomLog.d("RunParamHandler", "handleSaveStepAndReportData");
        ArrayList<HistoryStepDiff> stepHistoryDiffs = stepData.getHistoryStepDiffs();
        if (stepHistoryDiffs == null || stepHistoryDiffs.size() < 1) {
            QRomLog.d("RunParamHandler", "handleSaveStepAndReportData size < 1");
            return;
        }

        int size = stepHistoryDiffs.size();

        TwsLog.d("RunParamHandler",
                "handleSaveStepAndReportData getStep:" + stepHistoryDiffs.get(size - 1).getStep()
                        + ", Timestamp() = " + stepHistoryDiffs.get(size - 1).getTimeStamp()
                        + ", size:" + size);
        // The history must belong to the stored run: its timestamp has to equal the run end in
        // milliseconds, e.g. start 1000 s and duration 600 s give 1,600,000.
        RunStateData runGpsData = RunSyncPrefs.getInstance().getRunGpsData();
        long endTime = runGpsData.getStartTime() * 1000L + runGpsData.getDuration() * 1000L;

        if (endTime != stepData.getTimestamp()) {
            QRomLog.d("RunParamHandler",
                    "handleSaveStepAndReportData no corresponding step data " + "endTime = "
                            + endTime);
            return;
        }
        int walkNum = 0;
        int runNum = 0;
        int stepCount = 0;
        // Each diff is one interval; e.g. [130, 140] gives runNum 2, walkNum 0 and stepCount 270.
        for (int i = 0; i < size; i++) {
            int step = stepHistoryDiffs.get(i).getStep();
            // more than 126 steps in one interval counts as running
            if (step > 126) {
                runNum++;
            } else {
                walkNum++;
            }
            stepCount += step;
        }

        QRomLog.d("RunParamHandler",
                "handleSaveStepAndReportData walkNum = " + walkNum + ", runNum = " + runNum);
        // Only uniform activity is reported: all walking intervals give flag 0, all running
        // intervals give flag 1 (walkNum 0 implies runNum is at least 1, since the list is not
        // empty), and a mix returns without reporting.
        if (walkNum >= 1) {
            if (runNum >= 1) {
                return;
            } else {
                runGpsData.setFlag(0);
            }
        } else {
            runGpsData.setFlag(1);
        }
        runGpsData.setStepCount(stepCount);
        QRomLog.d("RunParamHandler",
                "handleSaveStepAndReportData runGpsData.tostring = " + runGpsData.toString());
        RunGpsDataHttpRequestMgr.getInstance().reportRunData(runGpsData);
    }

    /**
     * Registering with HistoryDataHandler here is what makes band step history arrive in
     * onUpdateStepHistory.
     */
    private RunParamHandler() {
        initHandlerThread();
        HistoryDataHandler.getInstance().registerStepHistoryListener(this);
    }

    /**
     * getLooper blocks until the started thread has prepared its looper, and returns null only if
     * that thread is no longer alive.
     */
    private void initHandlerThread() {
        handlerThread = new HandlerThread("RunParamHandler");
        handlerThread.start();
        if (handlerThread.getLooper() != null) {
            handler = new Handler(handlerThread.getLooper(), messageCallback);
        }
    }

    private void handleSendRunDownloadParam2Band() {
        QRomLog.d("RunParamHandler", "handleSendRunDownloadParam2Band");
        RunDownLoadParam runGpsDownloadData =
                RunSyncPrefs.getInstance().getRunGpsDownloadData();
        QRomLog.d("RunParamHandler", "handleSendRunDownloadParam2Band" + " aParamA = "
                + runGpsDownloadData.aParamA + ", aParamB = " + runGpsDownloadData.aParamB);
        // When both primary values are zero, nothing is sent to the band.
        if (0 == runGpsDownloadData.aParamA && 0 == runGpsDownloadData.aParamB) {
            return;
        }
        // If only one of the two sets has a nonzero primary value, it is copied into the other
        // slot, so the band receives two filled sets.
        if (0 == runGpsDownloadData.aParamA) {
            runGpsDownloadData.typeA = runGpsDownloadData.typeB;
            runGpsDownloadData.aParamA = runGpsDownloadData.aParamB;
            runGpsDownloadData.bParamA = runGpsDownloadData.bParamB;
            runGpsDownloadData.cParamA = runGpsDownloadData.cParamB;
            runGpsDownloadData.mu1A = runGpsDownloadData.mu1B;
            runGpsDownloadData.mu2A = runGpsDownloadData.mu2B;
            runGpsDownloadData.sigma1A = runGpsDownloadData.sigma1B;
            runGpsDownloadData.sigma2A = runGpsDownloadData.sigma2B;
        } else if (0 == runGpsDownloadData.aParamB) {
            runGpsDownloadData.typeB = runGpsDownloadData.typeA;
            runGpsDownloadData.aParamB = runGpsDownloadData.aParamA;
            runGpsDownloadData.bParamB = runGpsDownloadData.bParamA;
            runGpsDownloadData.cParamB = runGpsDownloadData.cParamA;
            runGpsDownloadData.mu1B = runGpsDownloadData.mu1A;
            runGpsDownloadData.mu2B = runGpsDownloadData.mu2A;
            runGpsDownloadData.sigma1B = runGpsDownloadData.sigma1A;
            runGpsDownloadData.sigma2B = runGpsDownloadData.sigma2A;
        }
        // The device sync time is recorded only when the send reports success, so otherwise
        // RunParamReceiver tries again on the next device connection.
        if (MsgSender.getInstance()
                .sendObjectWithoutJce(10078, runGpsDownloadData, null)) {
            RunParamReceiver.getInstance().lastDeviceSyncTime = System.currentTimeMillis();
        }
    }

    public static RunParamHandler getInstance() {
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new RunParamHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the band (command 10036) for steps from one minute after the run start up to the run
     * end: start 1000 s and duration 600 s give the window 1060 to 1600.
     */
    public void handleReadStepHistory() {
        RunStateData runGpsData = RunSyncPrefs.getInstance().getRunGpsData();
        QRomLog.d("RunParamHandler", "handleReadStepHistory .........runGpsData.tostring = " + runGpsData.toString());
        int startTime = (int) runGpsData.getStartTime() + 60;
        int endTime = (int) (startTime + (runGpsData.getDuration() - 60));

        BandSportArg bandSportArg = new BandSportArg(0, startTime, endTime);
        MsgSender.getInstance().sendObjectWithoutJce(10036, bandSportArg, null);
    }

    /**
     * Both times are in milliseconds; a gap over 10 seconds drops the request, otherwise the
     * history read is posted to run 30 seconds later on the handler thread.
     */
    public void judge2ReadStepHistory(long bandGmtTime, long gmtTime) {
        QRomLog.d("RunParamHandler", "judge2ReadStepHistory .............bandGmtTime = "
                + bandGmtTime + ", gmtTime = " + gmtTime);
        if (Math.abs(bandGmtTime - gmtTime) > 10000L) {
            QRomLog.d("RunParamHandler", "judge2ReadStepHistory gmtTime diff big so return.........");
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = 4;
        handler.sendMessageDelayed(msg, 30000L);
    }

    /**
     * Runs on the caller's thread when tracking stops. The stored GPS distance is reduced by
     * LocationService.curMinuteDistance; if the remainder is under 510.0, only that distance
     * changes and nothing is sent.
     */
    public void adjustRunTime(RunStateData rungpsdata) {
        double gpsDistance = rungpsdata.getRunGpsDistance();
        double adjustMinuteDistance =
                gpsDistance - LocationService.curMinuteDistance;
        QRomLog.d("RunParamHandler",
                "adjustTimeAndRequestGMTTime gpsDistance = " + gpsDistance
                        + ", LocationService.mCurMinsDistance = "
                        + LocationService.curMinuteDistance);
        rungpsdata.setRunGpsDistance(adjustMinuteDistance);
        if (adjustMinuteDistance < 510.0) {
            QRomLog.d("RunParamHandler",
                    "adjustTimeAndRequestGMTTime adjustGpsDistance = " + adjustMinuteDistance
                            + ", and return..........");
            return;
        }
        // Otherwise the start and end are cut by RunTrackHelper.truncateToMinute (true for the
        // start, false for the end) and stored back in seconds with the duration recomputed from
        // them, and command 10083 goes to the band.
        long startTime = rungpsdata.getStartTime() * 1000;
        long endTime = rungpsdata.getDuration() * 1000L + startTime;

        QRomLog.d("RunParamHandler",
                "adjustTimeAndRequestGMTTime startTime = " + startTime + ", endTime = " + endTime);
        long startTimeMills = RunTrackHelper.truncateToMinute(startTime, true);
        long endTimeMills = RunTrackHelper.truncateToMinute(endTime, false);
        int startTimeSecond = (int) (startTimeMills / 1000);
        int endTimeSecond = (int) (endTimeMills / 1000);
        rungpsdata.setStartTime(startTimeSecond);
        rungpsdata.setDuration(endTimeSecond - startTimeSecond);
        MsgSender.getInstance().sendObjectWithoutJce(10083, null, null);
    }

    /**
     * Forwards history only when the stored run has stopped (state 2); in state 1 or any other
     * state it is dropped.
     */
    public void saveStepAndReportData(BandStepData stepData) {
        QRomLog.d("RunParamHandler", "saveStepAndReportData");
        RunStateData runData = RunSyncPrefs.getInstance().getRunGpsData();
        long state = runData.getLastGpsState();
        if (state != 2L) {
            QRomLog.d("RunParamHandler", "saveStepAndReportData stop run.........");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = stepData;
        handler.sendMessage(msg);
    }

    public void requestRunParamFromHttp() {
        QRomLog.d("RunParamHandler", "requestRunParamFromHttp");
        handler.sendEmptyMessage(2);
    }

    /**
     * Requests the run set (flag 1) and then the walk set (flag 0); lastNetworkSyncTime is set
     * only if both succeed, so a single failure lets the next connectivity broadcast try again.
     */
    public void handleRequestRunParamFromHttp() {
        QRomLog.d("RunParamHandler", "handleRequestRunParamFromHttp");
        int runResult = RunGpsDataHttpRequestMgr.getInstance()
                .requestRunData(1);
        int walkResult = RunGpsDataHttpRequestMgr.getInstance()
                .requestRunData(0);
        if (runResult == 0 && walkResult == 0) {
            RunParamReceiver.getInstance().lastNetworkSyncTime = System.currentTimeMillis();
        }
    }

    /**
     * Posts code 3 so the band send runs on the handler thread.
     */
    public void sendRunDownloadParam2Band() {
        QRomLog.d("RunParamHandler", "sendRunDownloadParam2Band");
        handler.sendEmptyMessage(3);
    }

    /**
     * Returns false for every command, including the two it handles.
     */
    @Override
    public boolean doCommand(TwsMsg msg, Device dev) {
        int cmd = msg.cmd();
        QRomLog.d("RunParamHandler", "doCommand cmd = " + cmd);
        RunStateData runData;
        switch (cmd) {
            case 10077:
                JceInputStream inputStream = msg.getInputStreamUTF8();
                RunStateArg runstateArg = new RunStateArg();
                runstateArg.readFrom(inputStream);
                StringBuilder sbRunStateArg = new StringBuilder();
                runstateArg.display(sbRunStateArg, 1);
                QRomLog.d("RunParamHandler",
                        "runStateArg = " + sbRunStateArg.toString());
                // After five successful uploads counted by RunGpsDataHttpRequestMgr, state
                // messages are ignored and runState is not updated, so no further runs are
                // tracked.
                long num = RunSyncPrefs.getInstance().getReportGpsCount();
                QRomLog.d("RunParamHandler", "report num = " + num);
                if (num >= 5L) {
                    break;
                }
                runState = runstateArg.getState();
                /**
                 * start or stop gps.
                 */
                Intent intent =
                        new Intent(HealthKitApplication.appContext, LocationService.class);
                RunStateData runGpsData = RunSyncPrefs.getInstance().getRunGpsData();
                long lastState = runGpsData.getLastGpsState();
                // A start counts only after a stop (last state 2), so repeated start messages do
                // not restart tracking.
                if (runState == 1) {
                    if (lastState == 2L) {
                        // Resets the values kept for the previous run to placeholders before the
                        // service starts.
                        PublicSharedPreferencesUtil
                                .saveBooleanData(GlobalObj.g_appContext, "locationStatus", true);
                        PublicSharedPreferencesUtil
                                .saveStringData(GlobalObj.g_appContext, "latitude", "--");
                        PublicSharedPreferencesUtil
                                .saveStringData(GlobalObj.g_appContext, "longitude", "--");
                        PublicSharedPreferencesUtil
                                .saveStringData(GlobalObj.g_appContext, "totalDistance", "--");
                        PublicSharedPreferencesUtil
                                .saveStringData(GlobalObj.g_appContext, "phoneStartTime", "--");
                        PublicSharedPreferencesUtil
                                .saveStringData(GlobalObj.g_appContext, "bandStartTime", "--");
                        HealthKitApplication.appContext.startService(intent);
                        // A fresh RunStateData replaces the stored run, so the previous run's
                        // distance and steps are no longer used.
                        runData = new RunStateData();
                        RunSyncPrefs.getInstance().setRunGpsData(runData);
                        runData.setLastGpsState(1L);
                        runData.setStartTime(System.currentTimeMillis() / 1000);
                        // The LocationService minute timestamp and distance are reset, so values
                        // from an earlier run do not carry over.
                        LocationService.curMinuteTimestamp =
                                System.currentTimeMillis();
                        LocationService.curMinuteDistance = 0d;
                        runData.setHeight(UserInfoUtils.getUserProfile(GlobalObj.g_appContext).getHeight());
                        MsgSender.getInstance().sendObjectWithoutJce(10083, null, null);
                    }
                } else if (runState == 2) {
                    // A stop counts only after a start (last state 1).
                    if (lastState == 1L) {
                        PublicSharedPreferencesUtil
                                .saveBooleanData(GlobalObj.g_appContext, "locationStatus", false);
                        HealthKitApplication.appContext.stopService(intent);
                        runGpsData.setLastGpsState(2L);
                        // Duration is in whole seconds: start 1000 s and now 1,600,500 ms give
                        // 600.
                        long duration =
                                (System.currentTimeMillis() - runGpsData.getStartTime() * 1000) / 1000;
                        runGpsData.setDuration(duration);
                        adjustRunTime(runGpsData);
                    }
                }
                break;
            case 10084:
                JceInputStream runSettingsInputStream = msg.getInputStreamUTF8();
                BatchSettingsInfo runSettingsArg = new BatchSettingsInfo();
                runSettingsArg.readFrom(runSettingsInputStream);
                StringBuilder sbSettingsArg = new StringBuilder();
                runSettingsArg.display(sbSettingsArg, 1);
                QRomLog.d("RunParamHandler",
                        "settingsInfo = " + sbSettingsArg.toString());
                // Times are stored as hour:minute:second without padding, so 9:05:07 becomes
                // 9:5:7; the band's GMT seconds are shown in the phone's default time zone.
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);
                String phoneStartTime = new StringBuilder().append(hour).append(":").append(minute).append(":").append(second).toString();
                PublicSharedPreferencesUtil
                        .saveStringData(GlobalObj.g_appContext, "phoneStartTime", phoneStartTime);
                cal.setTime(new Date(runSettingsArg.getGmtTime() * 1000L));
                int hourSetting = cal.get(Calendar.HOUR_OF_DAY);
                int minuteSetting = cal.get(Calendar.MINUTE);
                int secondSetting = cal.get(Calendar.SECOND);
                String bandStartTime = new StringBuilder().append(hourSetting).append(":").append(minuteSetting).append(":").append(secondSetting).toString();
                PublicSharedPreferencesUtil
                        .saveStringData(GlobalObj.g_appContext, "bandStartTime", bandStartTime);

                RunStateData runDataSetting = RunSyncPrefs.getInstance().getRunGpsData();
                // While tracking is on, the clock check and history read are skipped.
                if (1L == runDataSetting.getLastGpsState()) {
                    QRomLog.d("RunParamHandler", "running return.........");
                    return false;
                }
                final long timeGMTSetting = runSettingsArg.getGmtTime() * 1000L;
                try {
                    // The server's UTC time is the reference; on failure only a log line is
                    // written and no history is requested.
                    ProfielWupManager.getInstance().getUtcTime(System.currentTimeMillis() / 1000, new IProfileWupManager.IProfileWupGetUtcTimeCallback() {
                        @Override
                        public void onGetMessageSuc(GetUtcTimeRsp getUtcTimeRsp) {
                            long timeGMT = getUtcTimeRsp.utc_time * 1000L;
                            QRomLog.d("RunParamHandler",
                                "doCommand timeGMT = " + timeGMT
                                        + ", clientTime = " + getUtcTimeRsp.client_time * 1000L);
                            judge2ReadStepHistory(timeGMTSetting, timeGMT);
                        }

                        @Override
                        public void onGetMessageFail(int errCode, int subErrCode) {
                            QRomLog.d("RunParamHandler",
                                    "doCommand onGetMessageFail user curtime = " + System.currentTimeMillis());
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onUpdateStepHistory(BandStepData bandStepData) {
        QRomLog.d("RunParamHandler", "onUpdateStepHistory..........");
        saveStepAndReportData(bandStepData);
    }

}
