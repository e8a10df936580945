package com.alvalin.devicemanager.band.healthkit.run;

import TRom.run.RunTrackDeviceType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordDb;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.tencent.tws.devicemanager.healthkit.db.DBConstant;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Another band paired in place of the first (while the app was not running, or while it runs)
 * wipes the local runs; a new first sync brings the account's runs back from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RunDeviceChangeTest.AfterAnotherBand.class)
public class RunDeviceChangeTest {

    /** The app launched after its last launch ran with another band, whose run and sync state are left. */
    public static class AfterAnotherBand extends HealthKitApplication {
        @Override
        public void onCreate() {
            HealthDeviceInfoPreference.putString(this, "health_sp_last_device_id", "stand-in-band-00");
            getSharedPreferences("sp_run", MODE_PRIVATE).edit().putFloat("total_distance", 3000f).commit();
            ContentValues run = new ContentValues();
            run.put("trackId", "1670000000000");
            run.put("startTime", 1670000000000L);
            run.put("dev_type", RunTrackDeviceType._RunTrackDeviceType_Band);
            getContentResolver().insert(DBConstant.CONTENT_RUN_RECORD_URI, run);
            super.onCreate();
        }
    }

    @Test
    public void anotherBandWipesRunsAndSyncsAgain() throws Exception {
        RunTestSupport.startedAndLinked();
        // the launch saw the new band: the old band's run and sync state are gone
        assertTrue(RunTestSupport.localRecords().isEmpty());
        assertEquals(0f, RunSyncPrefs.getInstance().getTotalDistance(), 0f);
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
