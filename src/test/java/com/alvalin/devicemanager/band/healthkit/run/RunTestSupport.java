package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import TRom.run.CommitRunTrackRsp;
import TRom.run.RunTrack;
import TRom.run.RunTrackData;
import TRom.run.RunTrackDeviceType;

import android.os.Handler;
import android.os.Looper;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordDb;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncManager;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunTrackSyncManager;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Shared steps of the run tests. The app (HealthKitApplication in the manifest) is started by
 * Robolectric before each test: contexts set, band handlers registered, first server sync started.
 * Singletons keep the first app they saw (receivers, prefs), so each run test class holds one test
 * and every test class runs in its own JVM (surefire reuseForks=false).
 */
public final class RunTestSupport {

    private RunTestSupport() {
    }

    /** Runs the main looper and waits (up to 10 s) for the worker threads until cond holds. */
    public static void await(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the app start's first server sync to end, then links the band. */
    public static void startedAndLinked() throws Exception {
        await("first sync of the app start", () -> RunSyncPrefs.getInstance().isFirstSynced());
        // the pull marks the sync before it ends, and a first sync asked for meanwhile is dropped
        Field f = RunSyncManager.class.getDeclaredField("syncHandler");
        f.setAccessible(true);
        CountDownLatch ended = new CountDownLatch(1);
        ((Handler) f.get(RunSyncManager.getInstance())).post(ended::countDown);
        assertTrue("the start's first sync did not end", ended.await(10, TimeUnit.SECONDS));
        BDeviceManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All local run records, newest first. */
    public static List<RunTrackSummary> localRecords() {
        List<RunTrackSummary> l = RunRecordDb.getInstance().queryRecordsPage(0, 1000);
        return l == null ? new ArrayList<RunTrackSummary>() : l;
    }

    public static RunTrackSummary summary(String trackId, long startMs, float meters, long durationMs) {
        RunTrackSummary s = new RunTrackSummary();
        s.setTrackId(trackId);
        s.setStartTime(startMs);
        s.setDistance(meters);
        s.setDuration(durationMs);
        s.setDevType(RunTrackDeviceType._RunTrackDeviceType_Band);
        s.setDevName("NorvaRia");
        return s;
    }

    /** Stores a run on the server for the logged-in account the way the app commits one; returns its server id. */
    public static String serverRun(long startMs, float meters, long durationMs, int avgHeartRate) {
        return serverRun(startMs, meters, durationMs, avgHeartRate, RunTrackDeviceType._RunTrackDeviceType_Band);
    }

    /** The same for a run of the given device type (0 phone, 1 band). */
    public static String serverRun(long startMs, float meters, long durationMs, int avgHeartRate, int deviceType) {
        RunTrackData d = new RunTrackData();
        d.stRunTrack = new RunTrack("c" + startMs, startMs, meters, durationMs, 300, 170, 360f, avgHeartRate, 0, "NorvaRia", deviceType);
        d.vRunInSpeed = new ArrayList<>();
        d.vRunWayPoint = new ArrayList<>();
        d.vRunWayPointTest = new ArrayList<>();
        ArrayList<RunTrackData> list = new ArrayList<>();
        list.add(d);
        CommitRunTrackRsp rsp = RunTrackSyncManager.getInstance().syncCommitLocalRunTracks(list);
        return rsp.vRsp.get(0).sTrackId;
    }
}
