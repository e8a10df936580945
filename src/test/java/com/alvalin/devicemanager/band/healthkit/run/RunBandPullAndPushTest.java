package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TRom.run.GetRunTrackListRsp;
import TRom.run.SimpleRunTrack;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordsSyncManager;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunTrackSyncManager;
import com.alvalin.devicemanager.band.protocol.run.RunDataItem;
import com.tencent.tws.framework.band.StandInBand;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs pulled from the band (10070/10071) into the DB, then pushed to the server (syncAll). */
@RunWith(RobolectricTestRunner.class)
public class RunBandPullAndPushTest {

    @Test
    public void bandRunsAreStoredThenPushedWithServerIds() throws Exception {
        RunTestSupport.startedAndLinked();
        int t1 = 1700000000;
        // t2 is one day (86400 s) after t1, and band times are in seconds.
        int t2 = t1 + 86400;
        // 5 km in 30 min with 5400 steps, and 3 km in 20 min with 3000 steps
        StandInBand.getInstance().putRunRecords(Arrays.asList(
                new RunDataItem(t2, 1200, 3000, 3000, 150), new RunDataItem(t1, 1800, 5000, 5400, 160)));

        // entered where the app starts it: HealthFragment's pull on resume
        RunRecordsSyncManager.getInstance().requestHistoryRunFromBand();

        RunTestSupport.await("both runs pushed", () -> {
            List<RunTrackSummary> l = RunTestSupport.localRecords();
            // Before the push, a row's track id is its start time in milliseconds as text; once
            // both ids differ from that, the server's ids have been written back. Rows are newest
            // first, so index 0 is the t2 run.
            return l.size() == 2 && !l.get(0).getTrackId().equals(t2 * 1000L + "")
                    && !l.get(1).getTrackId().equals(t1 * 1000L + "")
                    && RunSyncPrefs.getInstance().getLastSyncedTimestamp() == t2 * 1000L;
        });
        assertFalse(RunSyncPrefs.getInstance().hasLocalDataToPush());

        List<RunTrackSummary> local = RunTestSupport.localRecords();
        RunTrackSummary first = local.get(1);
        assertEquals(t1 * 1000L, first.getStartTime());
        assertEquals(5000f, first.getDistance(), 0.01f);
        assertEquals(1800000L, first.getDuration());
        // 5400 steps over 30 minutes give 180 steps a minute.
        assertEquals(180, first.getAvgStepFrequency());
        // 1800 s over 5 km gives 360 s per km.
        assertEquals(360f, first.getAvgSpeed(), 0.01f);
        assertEquals(160, first.getAvgHeartRate());
        assertEquals(5400L, first.getStepCount());

        GetRunTrackListRsp server = RunTrackSyncManager.getInstance().syncPullRunTracks(10);
        assertEquals(2, server.vDatas.size());
        // Ids are matched by start time so that the order of the server's list does not matter.
        Map<Long, String> serverIds = new HashMap<>();
        for (SimpleRunTrack t : server.vDatas) {
            serverIds.put(t.lStartTime, t.sTrackId);
        }
        for (RunTrackSummary s : local) {
            assertEquals(serverIds.get(s.getStartTime()), s.getTrackId());
        }
        assertTrue(StandInBand.getInstance().getReceived(10070).size() >= 1);
    }
}
