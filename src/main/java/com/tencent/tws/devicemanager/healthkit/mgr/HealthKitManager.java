/*
 * Owns a worker HandlerThread on which every server call is started and answered: report requests
 * and the restore arrive there as messages, replies come back on the same looper, and the database
 * writes they cause run there too, so lastReported is only touched on that thread. Uploads read
 * today's rows through HealthKitDBManager and send them as uploadStep and uploadHealthState; the
 * restore chains downloadStep and pages of downloadHealthState, then sets KEY_ALREADY_PULL and
 * tells the three data handlers. init supplies the context the receiver, preferences and restore
 * need, registers for bind errors and band connections, and schedules the restore check.
 */
package com.tencent.tws.devicemanager.healthkit.mgr;

import TRom.RomAccountInfo;
import TRom.pacesportstep.DownloadHealthStateReq;
import TRom.pacesportstep.DownloadHealthStateRsp;
import TRom.pacesportstep.DownloadStepReq;
import TRom.pacesportstep.DownloadStepRsp;
import TRom.pacesportstep.HealthStateByDay;
import TRom.pacesportstep.HeartRateStateByDay;
import TRom.pacesportstep.SleepStateByDay;
import TRom.pacesportstep.StepPerDay;
import TRom.pacesportstep.StepPerMin;
import TRom.pacesportstep.UploadHealthStateReq;
import TRom.pacesportstep.UploadHealthStateRsp;
import TRom.pacesportstep.UploadStepReq;
import TRom.pacesportstep.UploadStepRsp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthHeartRateDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.SleepDataHandler;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.entity.DaySleep;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupOption;

import tws.component.log.TwsLog;

/**
 * Keeps the health data in step with the server (servant "pace_sport_step"): uploads today's steps,
 * heart rate and sleep, and once per account restores the last RESTORE_DAYS days into the
 * database. Also carries the band's bind errors (broadcast ACTION_BIND_ERROR with int extra
 * EXTRA_ERR_CODE) to one observer, and device id changes (seen when the band connects) to
 * listeners. Server calls run on the "HealthKitManager" thread.
 */
public class HealthKitManager {
    private static final String TAG = "HealthKitManager";
    public static final String ACTION_BIND_ERROR = "Action.Tws.device_bind_error";
    public static final String EXTRA_ERR_CODE = "errCode";
    private static final String SERVANT = "pace_sport_step";
    private static final String PREF_FILE = "health_history";
    private static final String KEY_ALREADY_PULL = "already_pull_health_data_from_server";
    private static final String KEY_DEVICE_ID = "health_sp_last_device_id";
    /**
     * Restore window in days back from today, and the page size asked of downloadHealthState.
     */
    private static final int RESTORE_DAYS = 30;
    private static final int BATCH_SIZE = 30;
    private static final long HOUR = 3600000L;
    /**
     * MSG_REPORT carries the force flag in arg1 (1 = force); MSG_RESTORE carries no data.
     */
    private static final int MSG_REPORT = 1;
    private static final int MSG_RESTORE = 2;
    private static HealthKitManager instance;

    private Context context;
    private Handler workHandler;
    /**
     * Observer calls and the deferred init step run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IDeviceBindErrorObserver bindErrorObserver;
    /**
     * Copy-on-write so checkDeviceId can iterate while listeners are added from other threads.
     */
    private final CopyOnWriteArrayList<DeviceIdChangeListener> deviceIdListeners = new CopyOnWriteArrayList<DeviceIdChangeListener>();
    /** What the last upload held, so an unchanged day is not sent again. */
    private String lastReported;

    public interface IDeviceBindErrorObserver {
        void onDeviceBindError(int errCode);
    }

    public interface DeviceIdChangeListener {
        void onDeviceIdChange(String oldDeviceId, String newDeviceId);
    }

    /**
     * Registered for ACTION_BIND_ERROR and the band-connected action only, so any other action
     * here is a connect, which prompts a device id check. A missing extra reads as error 0.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            TwsLog.d(TAG, "onReceive " + intent.getAction());
            if (ACTION_BIND_ERROR.equals(intent.getAction())) {
                onBindError(intent.getIntExtra(EXTRA_ERR_CODE, 0));
            } else {
                checkDeviceId();
            }
        }
    };

    private HealthKitManager() {
        // The thread is started once in the constructor and never quit, so the work looper lives
        // as long as the process.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        workHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_REPORT) {
                    handleReport(msg.arg1 == 1);
                } else if (msg.what == MSG_RESTORE) {
                    handleRestore();
                }
                return true;
            }
        });
    }

    public static synchronized HealthKitManager getInstance() {
        if (instance == null) {
            instance = new HealthKitManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, not the caller's, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ACTION_BIND_ERROR);
        filter.addAction("Action.Tws.device_connected");
        this.context.registerReceiver(receiver, filter);
        // HealthKitApplication.onCreate calls init first, then resets the restore flag on an account
        // switch; the restore decision runs once onCreate has returned. The device id is checked
        // when a listener registers, before its first run sync is asked for, and again here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                checkDeviceId();
                // A missing key reads as false, so a fresh install or a reset flag leads to a
                // restore.
                if (!SharedPreferencesUtils.getBoolean(HealthKitManager.this.context, PREF_FILE, KEY_ALREADY_PULL, false)) {
                    workHandler.sendEmptyMessage(MSG_RESTORE);
                }
            }
        });
    }

    /**
     * Needs init first; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void uninit() {
        context.unregisterReceiver(receiver);
    }

    /**
     * One observer only: a new one replaces the previous.
     */
    public void registerDeviceBindErrorObserver(IDeviceBindErrorObserver observer) {
        bindErrorObserver = observer;
    }

    public void unRegisterDeviceBindErrorObserver() {
        bindErrorObserver = null;
    }

    public void addDeviceIdChangeListener(DeviceIdChangeListener listener) {
        // addIfAbsent keeps a listener from being called twice per change; the check needs the
        // context set by init.
        deviceIdListeners.addIfAbsent(listener);
        if (context != null) {
            checkDeviceId();
        }
    }

    /**
     * Uploads today's data; with force true even when it is unchanged since the last upload.
     */
    public void forceReportTodayHealthData(boolean force) {
        // arg1 1 forces. trigger2ReportHealth uses the opposite sense:
        // forceReportTodayHealthData(true) and trigger2ReportHealth(false) both force.
        workHandler.obtainMessage(MSG_REPORT, force ? 1 : 0, 0).sendToTarget();
    }

    /**
     * Uploads today's data; with onlyIfChanged true only when it changed since the last upload.
     */
    public void trigger2ReportHealth(boolean onlyIfChanged) {
        workHandler.obtainMessage(MSG_REPORT, onlyIfChanged ? 0 : 1, 0).sendToTarget();
    }

    /**
     * Marks that the band must be unpaired and tells the observer on the main thread.
     */
    private void onBindError(final int errCode) {
        // The flag is saved before the observer hears of it, so it persists even when no observer
        // is registered.
        SharedPreferencesUtils.putBoolean(context, PREF_FILE, "need_unpair", true).apply();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so an unregister between the null check and the call
                // cannot cause a NullPointerException.
                IDeviceBindErrorObserver observer = bindErrorObserver;
                if (observer != null) {
                    observer.onDeviceBindError(errCode);
                }
            }
        });
    }

    /**
     * Stores the paired band's id; when it differs from an earlier stored one, listeners hear of it.
     */
    private void checkDeviceId() {
        String newId = BDeviceManager.getInstance().getDeviceId();
        String oldId = HealthDeviceInfoPreference.getString(context, KEY_DEVICE_ID);
        // Null or empty ids are ignored, so a band not yet known never replaces a stored id.
        if (newId == null || newId.length() == 0 || newId.equals(oldId)) {
            return;
        }
        HealthDeviceInfoPreference.putString(context, KEY_DEVICE_ID, newId);
        TwsLog.d(TAG, "device id " + oldId + " -> " + newId);
        // With no earlier id the first one is only stored; listeners hear of a change from one
        // known id to another.
        if (oldId != null) {
            for (DeviceIdChangeListener listener : deviceIdListeners) {
                listener.onDeviceIdChange(oldId, newId);
            }
        }
    }

    private void handleReport(boolean force) {
        // Without a signed-in account nothing is read or sent.
        RomAccountInfo account = DataBuilderManager.getInstance().getAccountInfo();
        if (account == null) {
            TwsLog.d(TAG, "handleReport: no account");
            return;
        }
        long now = System.currentTimeMillis();
        long today = HealthKitDBManager.dayStart(now, 0);
        DayHealth health = HealthKitDBManager.getInstance().dayHealthQuery(account.getSAccount(), now);
        DaySleep sleep = HealthKitDBManager.getInstance().queryDaySleepData(account.getSAccount(), now);
        // Text for spotting an unchanged day: it joins the toString forms, where DaySleep gives
        // only its point count, and adds the quarter-hour heart rates that DayHealth.toString
        // leaves out.
        String content = account.getSAccount() + health + sleep + (health != null ? health.getmHourHRData() : "");
        TwsLog.d(TAG, "handleReport force=" + force + " " + content);
        // Example: a second non-forced report with equal text returns here; a forced one sends
        // again.
        if ((health == null && sleep == null) || (!force && content.equals(lastReported))) {
            return;
        }
        // Set before sending; reportResult clears it when either upload fails, so the next
        // non-forced report sends again.
        lastReported = content;
        ArrayList<StepPerDay> steps = new ArrayList<StepPerDay>();
        HeartRateStateByDay heart = null;
        if (health != null) {
            ArrayList<StepPerMin> hours = new ArrayList<StepPerMin>();
            for (int h = 0; h < health.getmHourStepData().size(); h++) {
                // Hours with no steps are not sent. Example: 420 steps in hour 9 go out stamped
                // today + 32,400,000 ms.
                if (health.getmHourStepData().get(h) > 0) {
                    hours.add(new StepPerMin(today + h * HOUR, health.getmHourStepData().get(h)));
                }
            }
            // The day's count is passed for both count arguments.
            steps.add(new StepPerDay(today, health.getCurStep(), health.getCurStep(), hours));
            heart = new HeartRateStateByDay(health.getHeartRateMin(), health.getHeartRateMax(),
                    health.getHeartRateAvg(), health.getStaticHeartRate(), health.getmHourHRData(), null);
            call("uploadStep", new UploadStepReq(DataBuilderManager.getInstance().getBaseInfo(), account, steps),
                    new UploadStepRsp(), reportResult);
        }
        // heart stays null without a health row and sleepState stays null without a sleep row;
        // uploadHealthState is sent in either case, with the paired band's id ("" when none).
        SleepStateByDay sleepState = sleep == null ? null : new SleepStateByDay(sleep.getSleepDuraion(),
                sleep.getDeepSleepDuraion(), sleep.getLightSleepDuraion(), sleep.getStartSleepTime(),
                sleep.getStopSleepTime(), sleep.getWakeDuration(), sleep.getSleepPoints(), null);
        ArrayList<HealthStateByDay> states = new ArrayList<HealthStateByDay>();
        states.add(new HealthStateByDay(HealthKitDBManager.deviceId(), today, heart, sleepState, null));
        call("uploadHealthState", new UploadHealthStateReq(DataBuilderManager.getInstance().getBaseInfo(), account, states),
                new UploadHealthStateRsp(), reportResult);
    }

    private final WupCallback reportResult = new WupCallback() {
        @Override
        public void onResult(int errCode, int ret, JceStruct rsp) {
            TwsLog.d(TAG, "report result errCode=" + errCode + " ret=" + ret);
            if (errCode != 0 || ret != 0) {
                lastReported = null;
            }
        }
    };

    private void handleRestore() {
        final RomAccountInfo account = DataBuilderManager.getInstance().getAccountInfo();
        if (account == null) {
            TwsLog.d(TAG, "handleRestore: no account");
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with RESTORE_DAYS 30 the range runs from midnight 30 days back to the last ms
        // of today, 31 calendar days; end is the next midnight minus 1.
        final long start = HealthKitDBManager.dayStart(now, -RESTORE_DAYS);
        final long end = HealthKitDBManager.dayStart(now, 1) - 1;
        call("downloadStep", new DownloadStepReq(DataBuilderManager.getInstance().getBaseInfo(), account, start, end),
                new DownloadStepRsp(), new WupCallback() {
                    @Override
                    public void onResult(int errCode, int ret, JceStruct rsp) {
                        TwsLog.d(TAG, "downloadStep errCode=" + errCode + " ret=" + ret);
                        // On failure the chain stops and KEY_ALREADY_PULL stays unset, so the next
                        // init tries the restore again.
                        if (errCode != 0 || ret != 0) {
                            return;
                        }
                        for (Object o : ((DownloadStepRsp) rsp).vtStepPerDay) {
                            saveStepPerDay(account.getSAccount(), (StepPerDay) o);
                        }
                        // Health states are fetched only after every step day is stored, so the
                        // restore completes only when both downloads succeed.
                        downloadHealthStates(account, start, end);
                    }
                });
    }

    private void saveStepPerDay(String account, StepPerDay day) {
        // The server day becomes a local day start, and each per-minute entry is added into its
        // hour clamped to 0..23; e.g. an entry 90 minutes before dayTime gives -1 and lands in
        // hour 0.
        long dayTime = HealthKitDBManager.dayStart(day.timeStamp, 0);
        ArrayList<Integer> hours = DayHealth.zeros(DayHealth.HOUR_SLOTS);
        if (day.vtStepPerMin != null) {
            for (Object o : day.vtStepPerMin) {
                StepPerMin min = (StepPerMin) o;
                int hour = (int) Math.max(0, Math.min(DayHealth.HOUR_SLOTS - 1, (min.timeStamp - dayTime) / HOUR));
                hours.set(hour, hours.get(hour) + min.step);
            }
        }
        // Overwrites the count and hourly steps of that day; target, distance and calories stay.
        HealthKitDBManager.getInstance().saveDayStepCount(account, dayTime, day.BJTZStep, hours);
    }

    /**
     * Pages through the stored health states from start on; after the last page the account
     * counts as restored and the listeners are told.
     */
    private void downloadHealthStates(final RomAccountInfo account, long start, final long end) {
        call("downloadHealthState", new DownloadHealthStateReq(DataBuilderManager.getInstance().getBaseInfo(),
                account, start, end, BATCH_SIZE), new DownloadHealthStateRsp(), new WupCallback() {
            @Override
            public void onResult(int errCode, int ret, JceStruct rsp) {
                TwsLog.d(TAG, "downloadHealthState errCode=" + errCode + " ret=" + ret);
                if (errCode != 0 || ret != 0) {
                    return;
                }
                DownloadHealthStateRsp states = (DownloadHealthStateRsp) rsp;
                for (Object o : states.vtStates) {
                    HealthStateByDay state = (HealthStateByDay) o;
                    long dayTime = HealthKitDBManager.dayStart(state.lDay, 0);
                    // Only present parts are saved; a sleep state with no duration is skipped so
                    // it creates no empty sleep row.
                    if (state.stRateState != null) {
                        HealthKitDBManager.getInstance().saveDayHeartRate(account.getSAccount(), dayTime, state.stRateState);
                    }
                    if (state.stSleepState != null && state.stSleepState.lSleepDuration > 0) {
                        HealthKitDBManager.getInstance().saveDaySleep(account.getSAccount(), dayTime, state.stSleepState);
                    }
                }
                // More pages remain: ask again from just after the last day returned. Each page
                // arrives as a new callback on the work looper, so the chain does not nest on the
                // stack.
                if (states.iRemains > 0) {
                    downloadHealthStates(account, states.lLastDay + 1, end);
                    return;
                }
                // Reached only after the last page; a failure on any page leaves the flag unset
                // and the days already saved in place.
                SharedPreferencesUtils.putBoolean(context, PREF_FILE, KEY_ALREADY_PULL, true).apply();
                HealthDataHandler.getInstance().notifyPedometerUpdate();
                HealthHeartRateDataHandler.getInstance().notifyHeartUpdate();
                SleepDataHandler.getInstance().notifySleepUpdate();
            }
        });
    }

    private interface WupCallback {
        void onResult(int errCode, int ret, JceStruct rsp);
    }

    /**
     * A WupException from start is reported to the callback at once, on the calling thread, with
     * ret 0 and a null response; every callback here checks errCode before reading rsp.
     */
    private void call(String function, JceStruct req, JceStruct rspProto, WupCallback callback) {
        try {
            new HealthWupMethod(function, req, rspProto, callback, workHandler.getLooper()).start();
        } catch (WupException e) {
            TwsLog.d(TAG, function + " failed: " + e.getMessage());
            callback.onResult(e.getErrorCode(), 0, null);
        }
    }

    /**
     * One "pace_sport_step" call: the request goes under "req", the reply comes back under "rsp"
     * with the return code under "". The result is delivered on the given looper.
     */
    private static class HealthWupMethod extends AsyncWupMethod {
        private final JceStruct req;
        private JceStruct rsp;
        private int ret;
        private final WupCallback callback;

        HealthWupMethod(String function, JceStruct req, JceStruct rspProto, WupCallback callback, Looper looper) {
            // rspProto is kept as the template that V3 decoding fills.
            super(SERVANT, function, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST, looper));
            this.req = req;
            this.rsp = rspProto;
            this.callback = callback;
        }

        @Override
        protected void fillReqUniPacket(UniPacket packet) {
            packet.put("req", req);
        }

        @Override
        protected void fillFieldsByUniPacket(UniPacket packet) {
            // V3 packets decode by class, with rsp and 0 as templates; older ones use the generic
            // get.
            if (mWupOption.isUseUniPacketV3()) {
                ret = packet.getByClass("", 0);
                rsp = packet.getByClass("rsp", rsp);
            } else {
                ret = packet.<Integer>get("");
                rsp = packet.get("rsp");
            }
        }

        @Override
        protected void onFinished() {
            // Transport success: errCode 0, with the server's own result in ret.
            callback.onResult(0, ret, rsp);
        }

        @Override
        protected void onError(int code, String errMsg) {
            // Transport failure: the error code, ret 0 and no response.
            callback.onResult(code, 0, null);
        }
    }
}
