/*
 * Runs a first pull of run records across a logged-out start and a later sign-in. The class setup
 * empties the account property and points the run-parameter URL at a local HTTP server. The test
 * then waits out the failed start-up pull, registers a home listener, signs in, seeds four server
 * runs and sends a connectivity broadcast. It checks what the home card gets, the sync preferences
 * and the records stored locally. The account property and the HTTP server are shared by the whole
 * class, and both are set before the broadcast that starts the pull.
 */
package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.sync.HomeRunRecordsController;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordsSyncManager;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.wup.server.RunParamHttpStandIn;

/**
 * First sync from the server. The app starts logged out, so its first pull fails; after
 * sign-in the network-back broadcast starts it again and the home card gets today's runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RunFirstSyncTest {

    /**
     * One server for the whole class, started in the class setup and stopped after it; it is
     * static so both class hooks reach it.
     */
    private static final RunParamHttpStandIn HTTP = new RunParamHttpStandIn();

    @BeforeClass
    public static void loggedOutAtStart() throws Exception {
        // An empty account name makes the app's start-up pull fail, which the test sees as
        // isFirstSynced staying false.
        System.setProperty("healthkit.account", "");
        // the network-back broadcast also asks the run-parameter server
        HTTP.start();
        System.setProperty("healthkit.runparam.url", HTTP.getUrl());
    }

    @AfterClass
    public static void restoreAccount() {
        // The property is cleared rather than restored, so any value of healthkit.account set
        // before the class is dropped for later tests in the same JVM.
        System.clearProperty("healthkit.account");
        HTTP.stop();
    }

    @Test
    public void networkBackPullsNewestRunsAndFillsTodaysDetails() throws Exception {
        // The 300 ms sleep gives the start-up pull time to finish before isFirstSynced is checked.
        Thread.sleep(300); // the app start's pull, answered "no account"
        assertFalse(RunSyncPrefs.getInstance().isFirstSynced());

        // Holds the list the listener receives; await polls it until it is no longer null.
        final AtomicReference<List<RunTrackSummary>> home = new AtomicReference<>();
        RunRecordsSyncManager.getInstance().addListener(new HomeRunRecordsController.HomeRunRecordsListener() {
            @Override
            public void onHomeRunRecordsLoaded(List<RunTrackSummary> runs) {
                home.set(runs);
            }

            @Override
            public void onHomeRunRecordsError(int errCode) {
            }
        });

        // Signing in just before the broadcast, so the pull it starts runs under this account.
        System.setProperty("healthkit.account", "runner_a");
        // Today at 00:05 local time, with seconds and milliseconds kept from now. So today + 60000
        // (00:06) is still today, and today - 2 * day falls two calendar days back.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        long today = c.getTimeInMillis();
        long day = 86400000L;
        // Two older runs, three and two days back, then two today one minute apart; serverRun
        // returns the server's track id, which is kept for today's runs.
        RunTestSupport.serverRun(today - 3 * day, 2000f, 900000L, 140);
        RunTestSupport.serverRun(today - 2 * day, 4000f, 1500000L, 145);
        String morning = RunTestSupport.serverRun(today, 5000f, 1800000L, 150);
        String noon = RunTestSupport.serverRun(today + 60000L, 3000f, 1200000L, 155);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        RunTestSupport.await("home card gets the first sync", () -> home.get() != null);
        List<RunTrackSummary> todays = home.get();
        // Only today's two runs reach the home card; the two older ones are left out.
        assertEquals(2, todays.size());
        for (RunTrackSummary s : todays) {
            // details of today's runs come with the first sync: 170 steps/min, avg heart rate
            assertEquals(170, s.getAvgStepFrequency());
            assertEquals(s.getTrackId().equals(morning) ? 150 : 155, s.getAvgHeartRate());
            assertTrue(s.getTrackId().equals(morning) || s.getTrackId().equals(noon));
        }
        assertTrue(RunSyncPrefs.getInstance().isFirstSynced());
        // The sync watermark is the start of the newest pulled run: noon, at today + 60000.
        assertEquals(today + 60000L, RunSyncPrefs.getInstance().getLastSyncedTimestamp());
        assertFalse(RunSyncPrefs.getInstance().hasLocalDataToPush());

        // the three newest are stored locally with their server ids
        List<RunTrackSummary> local = RunTestSupport.localRecords();
        // Three of the four are stored, newest first: noon, morning, then the run of two days
        // back; the run of three days back is not kept.
        assertEquals(3, local.size());
        assertEquals(noon, local.get(0).getTrackId());
        assertEquals(morning, local.get(1).getTrackId());
        assertEquals(today - 2 * day, local.get(2).getStartTime());
        // 1800000 ms is 30 minutes, and 30 × 170 steps per minute gives 5100.
        assertEquals(5100L, local.get(1).getStepCount());
    }
}
