/*
 * Drives the health core under Robolectric with the app already started. Data put on StandInBand
 * is read through HealthReceiverManager, stored by HealthKitDBManager and announced to the step,
 * heart-rate and sleep listeners. A day saved locally is reported to the server and restored by a
 * relaunch. Linking a band fetches its device type and ticket, which WeixinJumpHelper then puts
 * into the request it sends. setUp settles the start's restore, clears the band and server state,
 * links the band and fixes today's day start, from which every time and day key below is built.
 * Sleep listeners go through listenSleep so tearDown can unregister them.
 */
package com.tencent.tws.devicemanager.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.RomAccountInfo;
import TRom.StepDayState;
import TRom.pacesportstep.DownloadHealthStateReq;
import TRom.pacesportstep.DownloadHealthStateRsp;
import TRom.pacesportstep.HeartRateStateByDay;
import TRom.pacesportstep.SleepStateByDay;

import android.content.Context;
import android.os.Looper;

import com.qq.jce.wup.UniPacket;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthHeartRateDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.SleepDataHandler;
import com.tencent.tws.devicemanager.healthkit.db.DBConstant;
import com.tencent.tws.devicemanager.healthkit.db.HealthKitDBHelper;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.entity.DaySleep;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitManager;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthReceiverManager;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.phoneside.healthkit.utils.WeixinJumpHelper;
import com.tencent.tws.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import norvaria.BandStepData;
import norvaria.HistoryStepDiff;
import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupOption;
import qrom.component.wup.server.ServerStandIn;

/** The health core: band data into the database, the chart queries, and the server backup. */
@RunWith(RobolectricTestRunner.class)
public class HealthKitCoreTest {
    /**
     * Milliseconds in an hour. Hour buckets are (time - today) / HOUR, and quarter-hour buckets
     * use HOUR / 4, which is 900000 ms.
     */
    private static final long HOUR = 3600000L;
    /**
     * Account name used by every query and save in these tests, so the band data the app stores
     * must land under it for the asserts to find it.
     */
    private static final String ACCOUNT = "demo_account";
    private Context app;
    /**
     * Start of the day holding the test's start time, set in setUp. Every sample time, sleep time
     * and server request below is placed relative to it.
     */
    private long today;
    /**
     * Sleep listeners added through listenSleep. SleepDataHandler is a singleton, so a listener
     * left registered would still be called by a later test in this class.
     */
    private final List<SleepDataHandler.IUpdateSleep> sleepListeners = new ArrayList<SleepDataHandler.IUpdateSleep>();

    @Before
    public void setUp() throws Exception {
        // HealthKitApplication has started: context set, handlers registered, HealthKitManager init'd
        app = RuntimeEnvironment.getApplication();
        // Settle first: the start's restore must have ended and the old database helper must be
        // dropped before the band and server are cleared, or restored rows and their listener
        // calls could mix into the test.
        AppStart.settle(app);
        // Both are cleared so each test sees only the history and server records it puts there
        // itself.
        StandInBand.getInstance().clear();
        ServerStandIn.getInstance().clear();
        // Links the band so the read calls in the tests reach StandInBand.
        BDeviceManager.getInstance().connect();
        // This is the day key that dayHealthQuery rows carry, as the first test asserts through
        // getDayTime.
        today = HealthKitDBManager.dayStart(System.currentTimeMillis(), 0);
    }

    @After
    public void tearDown() {
        // the app's onTerminate releases the step and heart-rate listeners, not these
        for (SleepDataHandler.IUpdateSleep listener : sleepListeners) {
            SleepDataHandler.getInstance().unRegisterSleepListener(listener);
        }
    }

    /**
     * Registers through here rather than directly so that tearDown removes the listener again.
     */
    private void listenSleep(SleepDataHandler.IUpdateSleep listener) {
        sleepListeners.add(listener);
        SleepDataHandler.getInstance().registerSleepListener(listener);
    }

    private static void await(CountDownLatch latch) throws InterruptedException {
        // Fails after 10 s instead of letting a listener call that never comes hang the test.
        assertTrue("timed out", latch.await(10, TimeUnit.SECONDS));
    }

    /**
     * A night from 2 h before today to 5 h after it: 7 h asleep, 3 h deep, 4 h light and half an
     * hour awake. The asserts read the eight-slot state list with 2 as deep, 1 as light and 0 as
     * awake. That gives one deep run (start 2, length 3), three light runs (slots 0-1, 5 and 7)
     * and one wake run (slot 6).
     */
    private static SleepStateByDay lastNight(long today) {
        return new SleepStateByDay(7 * HOUR, 3 * HOUR, 4 * HOUR, today - 2 * HOUR, today + 5 * HOUR,
                HOUR / 2, new ArrayList<Integer>(Arrays.asList(1, 1, 2, 2, 2, 1, 0, 1)), null);
    }

    /** Gives the band today's step increments, heart-rate samples and last night; returns the sample times. */
    private long[] putTodayHistory() {
        // Time from today's start to 2 s before now. Samples at a quarter, a half and three
        // quarters of it lie within today and before now; at 08:00 they fall near 02:00, 04:00 and
        // 06:00.
        long span = System.currentTimeMillis() - 2000 - today;
        long[] t = {today + span / 4, today + span / 2, today + span * 3 / 4};
        // Step increments of 100, 200 and 300, which is 600 in all. t[2], the latest sample time,
        // is also given as the history's own time.
        StandInBand.getInstance().putStepHistory(new BandStepData(t[2], new ArrayList<HistoryStepDiff>(Arrays.asList(
                new HistoryStepDiff(t[0], 100), new HistoryStepDiff(t[1], 200), new HistoryStepDiff(t[2], 300)))));
        // Heart-rate samples 60, 80 and 100, so the day's minimum, average and maximum become 60,
        // 80 and 100.
        StandInBand.getInstance().putHeartRateHistory(new SportsHistory(new ArrayList<SportsHistoryItem>(Arrays.asList(
                new SportsHistoryItem(t[0], 60), new SportsHistoryItem(t[1], 80), new SportsHistoryItem(t[2], 100)))));
        StandInBand.getInstance().putDaySleep(lastNight(today));
        return t;
    }

    @Test
    public void todayHistoryIsStoredBeforeListenersFire() throws Exception {
        long[] t = putTodayHistory();
        // One count per listener kind. Each listener reads the database inside its callback, so
        // the values it records prove the rows were written before that listener fired.
        final CountDownLatch done = new CountDownLatch(3);
        final int[] seen = new int[3];
        HealthDataHandler.getInstance().registerPedometerListener(new HealthDataHandler.IUpdatePedometer() {
            @Override
            public void onUpdatePedometer() {
                seen[0] = HealthKitDBManager.getInstance().dayHealthQuery(ACCOUNT, System.currentTimeMillis()).getCurStep();
                done.countDown();
            }
        });
        HealthHeartRateDataHandler.getInstance().registerHeartListener(new HealthHeartRateDataHandler.IHeartUpdate() {
            @Override
            public void onUpdateHeartRate() {
                seen[1] = HealthKitDBManager.getInstance().dayHealthQuery(ACCOUNT, System.currentTimeMillis()).getHeartRateMax();
                done.countDown();
            }
        });
        listenSleep(new SleepDataHandler.IUpdateSleep() {
            @Override
            public void onUpdateSleep() {
                seen[2] = (int) (HealthKitDBManager.getInstance().queryDaySleepData(ACCOUNT, System.currentTimeMillis()).getSleepDuraion() / 60000);
                done.countDown();
            }
        });

        // One call starts the reads of all three histories. The listeners are called from other
        // threads, hence the latch.
        HealthReceiverManager.getInstance(app).readTodayHistoryData();
        await(done);

        // 600 = 100 + 200 + 300, and 100 is the highest sample. 420 is 7 h in minutes (25200000 /
        // 60000).
        assertEquals(600, seen[0]);
        assertEquals(100, seen[1]);
        assertEquals(420, seen[2]);
        DayHealth day = HealthKitDBManager.getInstance().dayHealthQuery(ACCOUNT, System.currentTimeMillis());
        assertEquals(today, day.getDayTime());
        // Expected hour buckets: each increment adds to hour (t - today) / HOUR. Shortly after
        // midnight, when all three samples share hour 0, that hour holds 600.
        int[] hours = new int[24];
        hours[(int) ((t[0] - today) / HOUR)] += 100;
        hours[(int) ((t[1] - today) / HOUR)] += 200;
        hours[(int) ((t[2] - today) / HOUR)] += 300;
        for (int h = 0; h < 24; h++) {
            assertEquals(hours[h], (int) day.getmHourStepData().get(h));
        }
        assertEquals(60, day.getHeartRateMin());
        assertEquals(80, day.getHeartRateAvg());
        // early in the day samples share a quarter-hour, which then holds their average
        int[] sums = new int[96];
        int[] counts = new int[96];
        for (int i = 0; i < 3; i++) {
            // The slot index is the offset in 15-minute units. For example, samples at 00:05 and
            // 00:10 both land in slot 0, which must then hold (60 + 80) / 2 = 70, using integer
            // division.
            sums[(int) ((t[i] - today) / (HOUR / 4))] += 60 + 20 * i;
            counts[(int) ((t[i] - today) / (HOUR / 4))]++;
        }
        // 24 hours of four quarter-hours each.
        assertEquals(96, day.getmHourHRData().size());
        for (int q = 0; q < 96; q++) {
            assertEquals(counts[q] == 0 ? 0 : sums[q] / counts[q], (int) day.getmHourHRData().get(q));
        }
        DaySleep sleep = HealthKitDBManager.getInstance().queryDaySleepData(ACCOUNT, System.currentTimeMillis());
        assertEquals(3 * HOUR, sleep.getDeepSleepDuraion());
        assertEquals(today - 2 * HOUR, sleep.getStartSleepTime());
        assertEquals(1, sleep.getmDeepDatas().size());
        assertEquals(2, sleep.getmDeepDatas().get(0).getStartIndex());
        assertEquals(3, sleep.getmDeepDatas().get(0).getLength());
        assertEquals(3, sleep.getmLightDatas().size());
        assertEquals(1, sleep.getmWakeDatas().size());
    }

    @Test
    public void curStepAndHeartRateUpdateToday() throws Exception {
        // DayHealth.zeros gives a list of that many zeros; only hours 8 and 9 carry steps.
        ArrayList<Integer> hourSteps = DayHealth.zeros(24);
        hourSteps.set(8, 2000);
        hourSteps.set(9, 3000);
        ArrayList<Integer> hr = DayHealth.zeros(96);
        hr.set(40, 72);
        // Day totals as the band reports them. The asserts read back distance 3210, current steps
        // 5000, target 8000, calories 210 and activity 5400000 ms (90 min) from the stored day.
        StandInBand.getInstance().putDaySteps(new StepDayState(3210f, 5000, 8000, 210, 5400000L, hourSteps, null));
        // 58 is the value the asserts read back through getStaticHeartRate; quarter-hour 40 holds
        // 72.
        StandInBand.getInstance().putDayHeartRate(new HeartRateStateByDay(55, 120, 75, 58, hr, null));
        // Two counts, because this read announces steps and heart rate only, not sleep.
        final CountDownLatch done = new CountDownLatch(2);
        HealthDataHandler.getInstance().registerPedometerListener(new HealthDataHandler.IUpdatePedometer() {
            @Override
            public void onUpdatePedometer() {
                done.countDown();
            }
        });
        HealthHeartRateDataHandler.getInstance().registerHeartListener(new HealthHeartRateDataHandler.IHeartUpdate() {
            @Override
            public void onUpdateHeartRate() {
                done.countDown();
            }
        });

        HealthReceiverManager.getInstance(app).readCurStepAndHR();
        await(done);

        DayHealth day = HealthKitDBManager.getInstance().dayHealthQuery(ACCOUNT, System.currentTimeMillis());
        assertEquals(5000, day.getCurStep());
        assertEquals(8000, day.getStepTarget());
        assertEquals(3210f, day.getTotalDistance(), 0);
        assertEquals(210, day.getCalories());
        assertEquals(5400000L, day.getmActivityDuration());
        assertEquals(hourSteps, day.getmHourStepData());
        assertEquals(58, day.getStaticHeartRate());
        assertEquals(hr, day.getmHourHRData());
        // The step target is also copied into the device preferences, and the first-read-from-band
        // flag is set.
        assertEquals(8000, HealthDeviceInfoPreference.getInt(app, "health_sp_goal_value", 0));
        assertTrue(SharedPreferencesUtils.getBoolean(app, "health_history", "sp_key_first_get_data_from_band", false));
    }

    /** What the server stand-in holds for the account's health states of today. */
    private DownloadHealthStateRsp serverStates() throws Exception {
        // Capacity one: the response callback hands its single result to the test thread, which
        // waits up to 10 s in poll.
        final BlockingQueue<Object> q = new ArrayBlockingQueue<Object>(1);
        final RomAccountInfo account = new RomAccountInfo();
        account.sAccount = ACCOUNT;
        new AsyncWupMethod("pace_sport_step", "downloadHealthState", new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST)) {
            @Override
            protected void fillReqUniPacket(UniPacket p) {
                // Asks for the account's states from today to today, so only this day's record
                // comes back.
                p.put("req", new DownloadHealthStateReq(null, account, today, today, 30));
            }

            @Override
            protected void fillFieldsByUniPacket(UniPacket p) {
                q.add(p.getByClass("rsp", new DownloadHealthStateRsp()));
            }
        }.start();
        return (DownloadHealthStateRsp) q.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void reportAndRestoreGoThroughTheServer() throws Exception {
        ArrayList<Integer> hourSteps = DayHealth.zeros(24);
        hourSteps.set(7, 1234);
        ArrayList<Integer> hr = DayHealth.zeros(96);
        hr.set(30, 66);
        // The day is written straight into the database rather than read from the band, so the
        // report below carries exactly these values.
        HealthKitDBManager.getInstance().saveDaySteps(ACCOUNT, today, new StepDayState(900f, 1234, 6000, 50, 600000L, hourSteps, null));
        HealthKitDBManager.getInstance().saveDayHeartRate(ACCOUNT, today, new HeartRateStateByDay(50, 110, 70, 55, hr, null));
        HealthKitDBManager.getInstance().saveDaySleep(ACCOUNT, today, lastNight(today));

        // Starts the upload, which ends off the test thread, so the server is polled below.
        HealthKitManager.getInstance().forceReportTodayHealthData(true);
        DownloadHealthStateRsp states = serverStates();
        // Up to 100 retries 50 ms apart, stopping once the server holds any state.
        for (int i = 0; i < 100 && states.vtStates.isEmpty(); i++) {
            Thread.sleep(50);
            states = serverStates();
        }
        // Exactly one day state: the one just reported.
        assertEquals(1, states.vtStates.size());

        // a new launch after a fresh install of the same account, the band out of reach (so only
        // the server has the day): nothing local, not restored yet
        StandInBand.getInstance().setInRange(false);
        HealthKitDBHelper.getInstance(app).getWritableDatabase().delete(DBConstant.TABLE_DAY_HEALTH, null, null);
        HealthKitDBHelper.getInstance(app).getWritableDatabase().delete(DBConstant.TABLE_DAY_SLEEP, null, null);
        // Proves the local day is gone, so the values checked after the relaunch can only come
        // from the server.
        assertNull(HealthKitDBManager.getInstance().dayHealthQuery(ACCOUNT, System.currentTimeMillis()));
        final CountDownLatch restored = new CountDownLatch(1);
        // The restore calls the sleep listeners after it has stored the days, which makes a sleep
        // call its end signal.
        listenSleep(new SleepDataHandler.IUpdateSleep() {
            @Override
            public void onUpdateSleep() {
                restored.countDown();
            }
        });
        // Clearing the pull flag makes onCreate start a restore again. commit writes the flag at
        // once, before onCreate reads it.
        SharedPreferencesUtils.putBoolean(app, "health_history", "already_pull_health_data_from_server", false).commit();
        ((HealthKitApplication) app).onTerminate();
        ((HealthKitApplication) app).onCreate();
        // Runs what onCreate posted to the main looper so that the restore actually starts.
        shadowOf(Looper.getMainLooper()).idle();
        await(restored);

        // The restore sets the flag again when it ends.
        assertTrue(SharedPreferencesUtils.getBoolean(app, "health_history", "already_pull_health_data_from_server", false));
        DayHealth day = HealthKitDBManager.getInstance().dayHealthQuery(ACCOUNT, System.currentTimeMillis());
        // Each restored value must equal what was saved before the local rows were deleted.
        assertEquals(1234, day.getCurStep());
        assertEquals(hourSteps, day.getmHourStepData());
        assertEquals(110, day.getHeartRateMax());
        assertEquals(hr, day.getmHourHRData());
        DaySleep sleep = HealthKitDBManager.getInstance().queryDaySleepData(ACCOUNT, System.currentTimeMillis());
        assertEquals(7 * HOUR, sleep.getSleepDuraion());
        assertEquals(3, sleep.getmLightDatas().size());
    }

    /** Links the band (already paired) and waits until its WeChat device type is fetched. */
    private void linkAndWaitForDeviceType(String type) throws Exception {
        // Linking starts the device-type fetch off the test thread.
        BDeviceManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 200 times, 20 ms apart, until the preference holds the expected type. The
        // assert after the loop then reports a wrong or missing type.
        for (int i = 0; i < 200 && !type.equals(HealthDeviceInfoPreference.getString(app, "health_sp_sdevicetype")); i++) {
            Thread.sleep(20);
        }
        assertEquals(type, HealthDeviceInfoPreference.getString(app, "health_sp_sdevicetype"));
    }

    /** Jumps to WeChat; returns the request sent. */
    private static JumpToBizProfile.Req jump() {
        // Counts the requests sent so far, so the one this jump adds is found at index sent even
        // when others were sent before.
        List<BaseReq> reqs = AccountManager.getInstance().getSentWXReqs();
        int sent = reqs.size();
        WeixinJumpHelper.jumpToWeixin();
        reqs = AccountManager.getInstance().getSentWXReqs();
        assertEquals(sent + 1, reqs.size());
        return (JumpToBizProfile.Req) reqs.get(sent);
    }

    @Test
    public void weixinJumpFetchesTheDeviceTypeThenJumps() throws Exception {
        // the band links: its WeChat device type and ticket are fetched, so the first tap jumps
        ServerStandIn.getInstance().registerDevice(BDeviceManager.getInstance().getDeviceId(), "gh_band_type");
        linkAndWaitForDeviceType("gh_band_type");
        String qrcode = HealthDeviceInfoPreference.getString(app, "health_sp_qrcode");
        // The ticket is fetched together with the type when the band links.
        assertNotNull(qrcode);
        JumpToBizProfile.Req req = jump();
        assertEquals("gh_band_type", req.toUserName);
        assertEquals(1, req.profileType);
        assertEquals(qrcode, req.extMsg);

        // another band is paired and links: the jump carries its own type and ticket
        StandInBand.getInstance().pairAnother("band-2");
        ServerStandIn.getInstance().registerDevice("band-2", "gh_band2_type");
        linkAndWaitForDeviceType("gh_band2_type");
        req = jump();
        assertEquals("gh_band2_type", req.toUserName);
        assertEquals(HealthDeviceInfoPreference.getString(app, "health_sp_qrcode"), req.extMsg);
        // A different ticket shows the preference was refreshed for the new band rather than left
        // over from the first.
        assertNotEquals(qrcode, req.extMsg);
    }
}
