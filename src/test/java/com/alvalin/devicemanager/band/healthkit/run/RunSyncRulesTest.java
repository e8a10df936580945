/*
 * Checks the rules the run sync rests on, one test per rule. They cover the 10-second band-pull
 * throttle, what makes a record empty, and the start-time watermark for storing band runs. They
 * also cover the paging cursor of the history controller and how push return codes steer the push
 * of local records. The tests share singletons and the local record table, so the tests that
 * depend on the table first clear it with deleteAllRecords. The @After hook clears the account
 * property that some tests set.
 */
package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TRom.run.GetRunTrackListRsp;

import com.alvalin.devicemanager.band.healthkit.run.data.RunSessionData;
import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.data.RunUpdateThrottle;
import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackHelper;
import com.alvalin.devicemanager.band.healthkit.run.sync.HistoryRunRecordsController;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordDb;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordsSyncManager;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncManager;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunTimeUtils;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunTrackSyncManager;
import com.alvalin.devicemanager.band.protocol.run.RunDataItem;
import com.tencent.tws.framework.band.StandInBand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qrom.component.wup.server.ServerStandIn;

/** The rules the run sync rests on. */
@RunWith(RobolectricTestRunner.class)
public class RunSyncRulesTest {

    @After
    public void restoreAccount() {
        System.clearProperty("healthkit.account");
    }

    @Test
    public void bandPullIsThrottledToOnceIn10Seconds() {
        long now = System.currentTimeMillis();
        // With a pull time of 0 the first try passes and stores the current time, so a second try
        // right away fails.
        RunSyncPrefs.getInstance().setLastPullTimestamp(0);
        assertTrue(RunUpdateThrottle.tryAcquireUpdate());
        assertFalse(RunUpdateThrottle.tryAcquireUpdate());
        // 9 s ago is still inside the window; 10 s ago is the edge that passes again.
        RunSyncPrefs.getInstance().setLastPullTimestamp(now - 9000);
        assertFalse(RunUpdateThrottle.tryAcquireUpdate());
        RunSyncPrefs.getInstance().setLastPullTimestamp(now - 10000);
        assertTrue(RunUpdateThrottle.tryAcquireUpdate());
        assertTrue(RunSyncPrefs.getInstance().getLastPullTimestamp() >= now);
    }

    @Test
    public void recordWithoutIdOrDetailIsEmpty() {
        RunTrackSummary summary = new RunTrackSummary();
        // A track id alone leaves a record empty; a heart rate is enough to make it non-empty.
        assertTrue(RunTrackHelper.isEmptyRecord(summary));
        summary.setTrackId("t1");
        assertTrue(RunTrackHelper.isEmptyRecord(summary));
        summary.setAvgHeartRate(140);
        assertFalse(RunTrackHelper.isEmptyRecord(summary));
    }

    @Test
    public void onlyBandRunsAfterTheWatermarkAreStored() throws Exception {
        System.setProperty("healthkit.account", "rules_watermark");
        RunTestSupport.startedAndLinked();
        int t0 = 1700000000;
        int t1 = t0 + 3600;
        int t2 = t1 + 3600;
        // Only the start strictly after the cut is kept: with the cut at t1, "a" at t1 is dropped
        // and "b" at t2 stays.
        assertEquals(1, RunTrackHelper.filterAfter(Arrays.asList(
                RunTestSupport.summary("a", t1 * 1000L, 1f, 1L), RunTestSupport.summary("b", t2 * 1000L, 1f, 1L)),
                t1 * 1000L).size());

        // t0 and t1 are stored already: the watermark is t1
        RunRecordDb.getInstance().deleteAllRecords();
        // The track ids are the start times in ms, written as strings.
        RunRecordDb.getInstance().insertRecords(Arrays.asList(RunTestSupport.summary(t0 * 1000L + "", t0 * 1000L, 1000f, 600000L),
                RunTestSupport.summary(t1 * 1000L + "", t1 * 1000L, 1000f, 600000L)), true);
        RunSyncPrefs.getInstance().setLastDbTimestamp(t1 * 1000L);
        // RunDataItem times are in seconds. The band returns three runs, newest first, and two of
        // them are already stored.
        StandInBand.getInstance().putRunRecords(Arrays.asList(new RunDataItem(t2, 600, 2000, 1800, 150),
                new RunDataItem(t1, 600, 1000, 1800, 150), new RunDataItem(t0, 600, 1000, 1800, 150)));
        RunRecordsSyncManager.getInstance().requestHistoryRunFromBand();

        RunTestSupport.await("new run stored", () -> RunTestSupport.localRecords().size() == 3);
        // The extra 300 ms means a late extra insert would show up in the count below.
        Thread.sleep(300);
        List<RunTrackSummary> local = RunTestSupport.localRecords();
        assertEquals(3, local.size());
        assertEquals(t2 * 1000L, local.get(0).getStartTime());
        // After storing, the watermark moves to t2 in ms.
        assertEquals(t2 * 1000L, RunSyncPrefs.getInstance().getLastDbTimestamp());
    }

    @Test
    public void pagingCursorIsTheOldestLoadedStart() throws Exception {
        HistoryRunRecordsController controller = HistoryRunRecordsController.getInstance();
        // The cursor is 0 before any page is loaded.
        assertEquals(0L, RunTimeUtils.getLatestRecordTime());
        // The cursor becomes the oldest start of the loaded pages: 3000 after 5, 4 and 3, then
        // 1000 after 2 and 1.
        controller.onRunRecordsLoaded(Arrays.asList(RunTestSupport.summary("5", 5000L, 1f, 1L),
                RunTestSupport.summary("4", 4000L, 1f, 1L), RunTestSupport.summary("3", 3000L, 1f, 1L)), true);
        assertEquals(3000L, RunTimeUtils.getLatestRecordTime());
        controller.onRunRecordsLoaded(Arrays.asList(RunTestSupport.summary("2", 2000L, 1f, 1L),
                RunTestSupport.summary("1", 1000L, 1f, 1L)), true);
        assertEquals(1000L, RunTimeUtils.getLatestRecordTime());

        // a refresh starts again at the newest record
        RunRecordDb.getInstance().deleteAllRecords();
        RunRecordDb.getInstance().insertRecords(Arrays.asList(RunTestSupport.summary("9", 9000L, 1f, 1L),
                RunTestSupport.summary("8", 8000L, 1f, 1L)), true);
        // The refresh reloads from the table; the cursor becomes 8000, the older of the two rows.
        controller.sendRefreshMessage();
        RunTestSupport.await("refreshed", () -> controller.getRecordsModel().getSessionList().size() == 2);
        List<RunSessionData> sessions = controller.getRecordsModel().getSessionList();
        assertEquals(9000L, sessions.get(0).getSummary().getStartTime());
        assertEquals(8000L, RunTimeUtils.getLatestRecordTime());
    }

    @Test
    public void commitReturnCodes() throws Exception {
        // Waits out the start-up sync so it does not push or pull during the steps below.
        RunTestSupport.await("first sync of the app start", () -> RunSyncPrefs.getInstance().isFirstSynced());
        System.setProperty("healthkit.account", "rules_codes");
        RunRecordDb.getInstance().deleteAllRecords();
        // With the watermark at 0 every local record is pushed.
        RunSyncPrefs.getInstance().setLastSyncedTimestamp(0);
        // A server run that starts at 2000, so the local run at 2000 gets a duplicate-start
        // answer.
        String serverDup = RunTestSupport.serverRun(2000L, 500f, 60000L, 120);
        // The run at 2500 has duration 0, the invalid-param case.
        RunRecordDb.getInstance().insertRecords(Arrays.asList(RunTestSupport.summary("1000", 1000L, 100f, 60000L),
                RunTestSupport.summary("2000", 2000L, 200f, 60000L), RunTestSupport.summary("2500", 2500L, 250f, 0L),
                RunTestSupport.summary("3000", 3000L, 300f, 60000L)), true);

        // success, duplicate start time and invalid param (no duration): the push goes on; only a
        // success takes the server's id
        RunSyncManager.getInstance().syncPushLocalRecords();
        // Newest first: 3000 and 1000 took server ids, while 2500 and 2000 keep their local ids.
        assertEquals(Arrays.asList("3000:rt", "2500:2500", "2000:2000", "1000:rt"), ids());
        // Three server runs: the duplicate already there plus 3000 and 1000, with serverDup second
        // in the server's order.
        assertEquals(3, serverRuns().size());
        assertEquals(serverDup, serverRuns().get(1));

        // any other code (no account): the push stops, nothing is lost
        RunSyncPrefs.getInstance().setLastSyncedTimestamp(3000L);
        RunRecordDb.getInstance().insertRecords(Arrays.asList(RunTestSupport.summary("4000", 4000L, 400f, 60000L),
                RunTestSupport.summary("5000", 5000L, 500f, 60000L)), true);
        System.setProperty("healthkit.account", "");
        // With the account empty the push stops; the account is restored right after.
        RunSyncManager.getInstance().syncPushLocalRecords();
        System.setProperty("healthkit.account", "rules_codes");
        assertEquals(3, serverRuns().size());

        // a failed call stops the push at that record: the next one waits too
        ServerStandIn.getInstance().failNext(-6);
        RunSyncManager.getInstance().syncPushLocalRecords();
        assertEquals(3, serverRuns().size());
        // Both runs keep their local ids.
        assertEquals(Arrays.asList("5000:5000", "4000:4000"), ids().subList(0, 2));

        // syncAll pushes the two waiting runs, and the watermark moves to 5000, the newest pushed.
        RunSyncManager.getInstance().syncAll();
        assertEquals(5, serverRuns().size());
        assertEquals(Arrays.asList("5000:rt", "4000:rt"), ids().subList(0, 2));
        assertEquals(5000L, RunSyncPrefs.getInstance().getLastSyncedTimestamp());
    }

    /** Local start:id, newest first, server ids shortened to their "rt" prefix. */
    private static List<String> ids() {
        List<String> l = new ArrayList<>();
        for (RunTrackSummary s : RunTestSupport.localRecords()) {
            String id = s.getTrackId();
            // Server ids here start with "rt" while local ids are start times, so the prefix tells
            // them apart.
            l.add(s.getStartTime() + ":" + (id.startsWith("rt") ? "rt" : id));
        }
        return l;
    }

    private static List<String> serverRuns() {
        // Pulls up to 100 tracks in the server's order, used to count server runs and check where
        // the duplicate sits.
        GetRunTrackListRsp rsp = RunTrackSyncManager.getInstance().syncPullRunTracks(100);
        List<String> l = new ArrayList<>();
        for (TRom.run.SimpleRunTrack t : rsp.vDatas) {
            l.add(t.sTrackId);
        }
        return l;
    }
}
