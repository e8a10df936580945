// Stand-in for the paired band at the other end of the Bluetooth link: holds the data a run or test gives
// it, answers the phone's requests by command id with that data as the JCE payload (nothing it was not
// given), records everything the phone sends, and pushes messages when told to. Replies and pushes go to
// the phone through MsgDispatcher on the band's own HandlerThread; while unlinked nothing is answered.
// reportBindError(code) is the host's notice that binding the band failed (only a run or test calls it);
// pairAnother(id) stands for the user pairing a different band (only a run or test calls it).
package com.tencent.tws.framework.band;

import TRom.StepDayState;
import TRom.pacesportstep.HeartRateStateByDay;
import TRom.pacesportstep.SleepStateByDay;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataReq;
import com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataResp;
import com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem;
import com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataReq;
import com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataRsp;
import com.alvalin.devicemanager.band.protocol.run.RunDataItem;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.MsgDispatcher;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvaria.BandSportArg;
import norvaria.BandStepData;
import norvaria.HistoryStepDiff;
import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import tws.component.log.TwsLog;

public class StandInBand {
    private static final String TAG = "StandInBand";
    private static final StandInBand INSTANCE = new StandInBand();
    private static final String DEVICE_ID = "stand-in-band-01";

    private String deviceId = DEVICE_ID;
    private Device device = new Device(DEVICE_ID);
    private final Handler handler;
    private boolean connected;
    private boolean paired = true;
    private boolean inRange = true;

    private StepDayState daySteps;
    private HeartRateStateByDay dayHeartRate;
    private final List<SleepStateByDay> sleepDays = new ArrayList<SleepStateByDay>();
    private BandStepData stepHistory;
    private SportsHistory heartRateHistory;
    private final List<RunDataItem> runRecords = new ArrayList<RunDataItem>();
    private final List<RidingRecordDataItem> ridingRecords = new ArrayList<RidingRecordDataItem>();
    private SportsHistory ridingWayPoints;
    // how many of the runs / rides the band has handed to the phone; each request hands out the next ones
    private int runsHanded;
    private int ridesHanded;
    private final Map<Integer, List<byte[]>> received = new HashMap<Integer, List<byte[]>>();

    public static StandInBand getInstance() {
        return INSTANCE;
    }

    private StandInBand() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    // ---- link, driven by BDeviceManager ----

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean link() {
        connected = paired && inRange;
        return connected;
    }

    /** Forgets the pairing; returns whether a live link went down. */
    public synchronized boolean unpair() {
        boolean was = connected;
        paired = false;
        connected = false;
        return was;
    }

    /** Moves the band out of (or back into) reach; leaving reach drops a live link from the band's side. */
    public void setInRange(boolean reachable) {
        boolean lost;
        synchronized (this) {
            inRange = reachable;
            lost = connected && !reachable;
            if (lost) {
                connected = false;
            }
        }
        if (lost) {
            BDeviceManager.getInstance().onLinkLost();
        }
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    /** Another band is paired in place of this one: unlinked, with its own id and no data. */
    public synchronized void pairAnother(String id) {
        clear();
        deviceId = id;
        device = new Device(id);
    }

    /** Binding the band failed: the host's broadcast Action.Tws.device_bind_error with int extra errCode. */
    public void reportBindError(int code) {
        TwsLog.d(TAG, "reportBindError " + code);
        GlobalObj.g_appContext.sendBroadcast(new Intent("Action.Tws.device_bind_error").putExtra("errCode", code));
    }

    // ---- data a run or test gives the band ----

    public synchronized void putDaySteps(StepDayState steps) {
        daySteps = steps;
    }

    public synchronized void putDayHeartRate(HeartRateStateByDay heartRate) {
        dayHeartRate = heartRate;
    }

    public synchronized void putDaySleep(SleepStateByDay sleep) {
        sleepDays.add(sleep);
    }

    public synchronized void putStepHistory(BandStepData steps) {
        stepHistory = steps;
    }

    public synchronized void putHeartRateHistory(SportsHistory history) {
        heartRateHistory = history;
    }

    public synchronized void putRunRecords(List<RunDataItem> records) {
        runRecords.addAll(records);
    }

    public synchronized void putRidingRecords(List<RidingRecordDataItem> records) {
        ridingRecords.addAll(records);
    }

    public synchronized void putRidingWayPoints(SportsHistory wayPoints) {
        ridingWayPoints = wayPoints;
    }

    /** What the phone sent with this command id, oldest first. */
    public synchronized List<byte[]> getReceived(int cmd) {
        List<byte[]> list = received.get(cmd);
        return list == null ? new ArrayList<byte[]>() : new ArrayList<byte[]>(list);
    }

    /** Back to a fresh band: no data, nothing received, paired, in reach, not linked. */
    public synchronized void clear() {
        daySteps = null;
        dayHeartRate = null;
        sleepDays.clear();
        stepHistory = null;
        heartRateHistory = null;
        runRecords.clear();
        ridingRecords.clear();
        ridingWayPoints = null;
        runsHanded = 0;
        ridesHanded = 0;
        received.clear();
        connected = false;
        paired = true;
        inRange = true;
        deviceId = DEVICE_ID;
        device = new Device(DEVICE_ID);
    }

    /** The band sends a message on its own (e.g. 10077, 10084, 10053). */
    public void push(final int cmd, JceStruct payload) {
        final byte[] data = encode(payload);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(cmd, data);
            }
        });
    }

    // ---- the phone's side of the link, called by MsgSender ----

    /** Takes a message from the phone; returns false (nothing sent) while unlinked. */
    public boolean receive(final int cmd, final byte[] data) {
        synchronized (this) {
            if (!connected) {
                TwsLog.d(TAG, "receive cmd=" + cmd + " while unlinked, dropped");
                return false;
            }
            List<byte[]> list = received.get(cmd);
            if (list == null) {
                list = new ArrayList<byte[]>();
                received.put(cmd, list);
            }
            list.add(data);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer(cmd, data);
            }
        });
        return true;
    }

    private void answer(int cmd, byte[] data) {
        List<JceStruct> replies = new ArrayList<JceStruct>();
        synchronized (this) {
            switch (cmd) {
                case 10032:
                    replies.add(daySteps != null ? daySteps : new StepDayState());
                    break;
                case 10034:
                    replies.add(dayHeartRate != null ? dayHeartRate : new HeartRateStateByDay());
                    break;
                case 10036:
                    replies.add(stepsIn(data));
                    break;
                case 10038:
                    replies.add(itemsIn(heartRateHistory, data));
                    break;
                case 10040:
                    long[] range = range(data);
                    for (SleepStateByDay day : sleepDays) {
                        if (day.lStopSleepTime >= range[0] && day.lStartSleepTime <= range[1]) {
                            replies.add(day);
                        }
                    }
                    if (replies.isEmpty()) {
                        replies.add(new SleepStateByDay());
                    }
                    break;
                case 10070:
                    BandHistoryRunDataReq runReq = new BandHistoryRunDataReq();
                    runReq.readFrom(stream(data));
                    int runTo = Math.max(runsHanded, Math.min(runsHanded + runReq.num, runRecords.size()));
                    ArrayList<RunDataItem> runs = new ArrayList<RunDataItem>(runRecords.subList(runsHanded, runTo));
                    runsHanded = runTo;
                    replies.add(new BandHistoryRunDataRsp(0, runs.size(), runs));
                    break;
                case 10073:
                    BandRidingRecordDataReq rideReq = new BandRidingRecordDataReq();
                    rideReq.readFrom(stream(data));
                    int from = Math.max(ridesHanded, Math.min(ridesHanded + rideReq.offset, ridingRecords.size()));
                    int to = Math.max(from, Math.min(from + rideReq.num, ridingRecords.size()));
                    replies.add(new BandRidingRecordDataResp(0,
                            new ArrayList<RidingRecordDataItem>(ridingRecords.subList(from, to))));
                    ridesHanded = to;
                    break;
                case 10075:
                    replies.add(itemsIn(ridingWayPoints, data));
                    break;
                default:
                    TwsLog.d(TAG, "cmd=" + cmd + " recorded, no reply");
                    return;
            }
        }
        for (JceStruct reply : replies) {
            deliver(cmd + 1, encode(reply));
        }
    }

    private void deliver(int cmd, byte[] data) {
        if (!isConnected()) {
            TwsLog.d(TAG, "deliver cmd=" + cmd + " while unlinked, dropped");
            return;
        }
        TwsLog.d(TAG, "deliver cmd=" + cmd + " bytes=" + data.length);
        MsgDispatcher.getInstance().dispatchMsg(new TwsMsg(cmd, data), device);
    }

    private BandStepData stepsIn(byte[] request) {
        if (stepHistory == null) {
            return new BandStepData();
        }
        long[] range = range(request);
        ArrayList<HistoryStepDiff> diffs = new ArrayList<HistoryStepDiff>();
        if (stepHistory.historyStepDiffs != null) {
            for (HistoryStepDiff diff : stepHistory.historyStepDiffs) {
                if (diff.timeStamp >= range[0] && diff.timeStamp <= range[1]) {
                    diffs.add(diff);
                }
            }
        }
        return new BandStepData(range[1], diffs);
    }

    private SportsHistory itemsIn(SportsHistory history, byte[] request) {
        ArrayList<SportsHistoryItem> items = new ArrayList<SportsHistoryItem>();
        if (history != null && history.vtHistoryItem != null) {
            long[] range = range(request);
            for (SportsHistoryItem item : history.vtHistoryItem) {
                if (item.timestamp >= range[0] && item.timestamp <= range[1]) {
                    items.add(item);
                }
            }
        }
        return new SportsHistory(items);
    }

    /** The request's BandSportArg range (seconds) in ms; a request without payload covers all times. */
    private static long[] range(byte[] request) {
        if (request.length == 0) {
            return new long[] {Long.MIN_VALUE, Long.MAX_VALUE};
        }
        BandSportArg arg = new BandSportArg();
        arg.readFrom(stream(request));
        return new long[] {arg.startTime * 1000L, arg.endTime * 1000L};
    }

    private static JceInputStream stream(byte[] data) {
        JceInputStream is = new JceInputStream(data);
        is.setServerEncoding("UTF-8");
        return is;
    }

    private static byte[] encode(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        struct.writeTo(os);
        return os.toByteArray();
    }
}
