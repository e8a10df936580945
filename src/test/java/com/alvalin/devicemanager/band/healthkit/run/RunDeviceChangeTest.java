package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertTrue;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordDb;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: another band paired in place of the first wipes the local runs; a new first sync brings the
 * account's runs back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RunDeviceChangeTest {

    @Test
    public void anotherBandWipesRunsAndSyncsAgain() throws Exception {
        RunTestSupport.startedAndLinked();
        String kept = RunTestSupport.serverRun(1680000000000L, 2000f, 900000L, 140);
        RunRecordDb.getInstance().insertRecords(Arrays.asList(
                RunTestSupport.summary("1690000000000", 1690000000000L, 3000f, 1200000L)), true);

        StandInBand.getInstance().pairAnother("stand-in-band-02");
        BDeviceManager.getInstance().connect();

        RunTestSupport.await("runs of the new first sync", () -> {
            List<RunTrackSummary> l = RunTestSupport.localRecords();
            return l.size() == 1 && l.get(0).getTrackId().equals(kept);
        });
        assertTrue(RunSyncPrefs.getInstance().isFirstSynced());
    }
}
