package com.alvalin.devicemanager.band.healthkit.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import TRom.privivo.AddRideReq;
import TRom.privivo.GetRideListReq;
import TRom.privivo.GetRideListRsp;
import TRom.privivo.RideHeartrate;
import TRom.privivo.RideTrack;
import TRom.privivo.RideWayPoint;
import TRom.privivo.RideWupService;

import android.content.Context;
import android.os.Looper;

import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingController;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingDatabase;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingRequestClient;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingSyncManager;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingSyncState;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.tencent.tws.devicemanager.healthkit.db.HealthKitDBHelper;
import com.tencent.tws.framework.band.StandInBand;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupOption;
import qrom.component.wup.server.ServerStandIn;

/**
 * Set-up shared by the ride tests: a linked empty band, an empty server and empty ride tables
 * and state. The ride singletons outlive a test, so their context-bound parts are pointed
 * at this test's application.
 */
public abstract class RidingTestBase {
    protected static final String ACCOUNT = "demo_account";
    protected static final long MINUTE = 60000L;
    protected static final long HOUR = 60 * MINUTE;
    protected Context app;

    @Before
    public void ridingSetUp() throws Exception {
        System.setProperty("healthkit.account", ACCOUNT);
        // the app's start may have begun a first ride sync; let it end before the tables are wiped
        long end = System.currentTimeMillis() + 3000;
        while (!RidingSyncState.getInstance().isFirstSynced() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        settle();
        // HealthKitApplication (the manifest's application) has set the contexts and registered the handlers
        app = RuntimeEnvironment.getApplication();
        setField(HealthKitDBHelper.class, null, "instance", null);
        setField(RidingDatabase.class, RidingDatabase.getInstance(), "dbHelper", HealthKitDBHelper.getInstance(app));
        setField(RidingSyncState.class, RidingSyncState.getInstance(), "preferences",
                app.getSharedPreferences("sp_Riding", Context.MODE_PRIVATE));
        // a first pull queued when Robolectric cleared the worker queues would leave this set
        setField(RidingSyncManager.class, RidingSyncManager.getInstance(), "syncing", false);
        RidingSyncState.getInstance().clearState();
        RidingDatabase.getInstance().deleteTables();

        StandInBand.getInstance().clear();
        ServerStandIn.getInstance().clear();
        // linked without the connect broadcast, so the health pulls it starts stay out of these tests
        StandInBand.getInstance().link();
        RidingController.getInstance();
    }

    @After
    public void ridingTearDown() {
        // the next test's app start then has no first sync to run
        RidingSyncState.getInstance().markFirstSynced();
        StandInBand.getInstance().clear();
        System.clearProperty("healthkit.account");
    }

    private static void setField(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper while the worker, band and server threads work, until done. */
    protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets queued work finish when the expected outcome is that nothing changes. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    protected static List<RidingRecord> dbRecords() {
        return RidingDatabase.getInstance().queryRecords(0, 1000);
    }

    protected static RidingRecord ride(long startTime, long duration, int calories) {
        RidingRecord r = new RidingRecord();
        r.setTrackId(startTime);
        r.setDeviceType(1);
        r.setUserId(ACCOUNT);
        r.setDeviceId(StandInBand.getInstance().getDeviceId());
        r.setStartTime(startTime);
        r.setDuration(duration);
        r.setValidDuration(duration / 2);
        r.setCalories(calories);
        r.setAverageHeartRate(110);
        return r;
    }

    /** Stores a ride on the server for the signed-in account; returns the server's track id. */
    protected static long serverAddRide(long startTime, int calories) throws Exception {
        BlockingQueue<RideWupService.AddRideResult> q = new ArrayBlockingQueue<>(1);
        RideTrack t = new RideTrack(0, 1, "band", startTime, 30 * MINUTE, 20 * MINUTE, calories,
                new RideHeartrate(90, 150, 120, new ArrayList<Integer>()), null, new ArrayList<RideWayPoint>());
        new RideWupService("pace_sport_track").addRide(RidingRequestClient.getInstance().buildAccountReq(),
                new AddRideReq(t), q::add);
        RideWupService.AddRideResult r = q.poll(5, TimeUnit.SECONDS);
        assertNotNull(r);
        assertEquals(0, r.getReturnCode());
        return r.getAddRideRsp().track_id;
    }

    /** All rides the server holds for the signed-in account, newest first. */
    protected static List<RideTrack> serverRides() throws Exception {
        BlockingQueue<RideWupService.GetRideListResult> q = new ArrayBlockingQueue<>(1);
        new RideWupService("pace_sport_track").getRideList(RidingRequestClient.getInstance().buildAccountReq(),
                new GetRideListReq("", 0, 1000, 1), q::add,
                new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST, null));
        GetRideListRsp rsp = q.poll(5, TimeUnit.SECONDS).getRideListRsp();
        return rsp.data_list;
    }
}
