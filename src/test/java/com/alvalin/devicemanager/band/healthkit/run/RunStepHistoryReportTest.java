/*
 * Follows one GPS run to the upload of its step sample. The test stores rom id 4242 and height
 * 175, sets a finished 10-minute, 1500 m run in the run state, and gives the band a step history
 * that covers the run plus one minute after it. It then pushes 10084. Next it moves Robolectric's
 * clock on in 31-second steps until a 10036 request for exactly the run's minutes appears. Last it
 * checks the fields of the single upload for 4242 and that the report count reached one.
 */
package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alvalin.devicemanager.band.healthkit.run.data.RunStateData;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.band.StandInBand;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import norvaria.BandSportArg;
import norvaria.BandStepData;
import norvaria.BatchSettingsInfo;
import norvaria.HistoryStepDiff;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import qrom.component.wup.server.RunParamHttpStandIn;

/**
 * After a GPS run, the band's batch settings (push 10084) lead to the run's step history
 * (10036 → 10037), whose sample is uploaded to the run-parameter HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class RunStepHistoryReportTest {

    private final RunParamHttpStandIn http = new RunParamHttpStandIn();

    @After
    public void stopHttp() {
        http.stop();
    }

    @Test
    public void stepsOfTheRunAreUploaded() throws Exception {
        http.start();
        // Uploads go to the local server started just before.
        System.setProperty("healthkit.runparam.url", http.getUrl());
        RuntimeEnvironment.getApplication().getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
                .putLong("rom_id", 4242L).putInt("height", 175).commit();
        RunTestSupport.startedAndLinked();
        // let the app's own step pull on link-up finish first
        RunTestSupport.await("link-up step pull", () -> StandInBand.getInstance().getReceived(10036).size() > 0);
        // The extra 500 ms lets the reply to the link-up pull be handled before the run state is
        // set.
        Thread.sleep(500);

        // a GPS run of 10 minutes, 1500 m, ended two minutes ago
        long start = (System.currentTimeMillis() / 60000 - 12) * 60;
        RunStateData run = RunSyncPrefs.getInstance().getRunGpsData();
        run.setStartTime(start);
        run.setDuration(600);
        run.setRunGpsDistance(1500d);
        run.setHeight(175);
        run.setLastGpsState(2L);
        ArrayList<HistoryStepDiff> diffs = new ArrayList<>();
        int steps = 0;
        // Ten samples, one per minute from start + 60 to start + 600. Each is 160 + t % 7 steps,
        // and their sum is the step_nums the upload must carry.
        for (long t = start + 60; t <= start + 600; t += 60) {
            diffs.add(new HistoryStepDiff(t * 1000L, 160 + (int) (t % 7)));
            steps += 160 + (int) (t % 7);
        }
        // the band also holds the walk after the run
        diffs.add(new HistoryStepDiff((start + 660) * 1000L, 90));
        StandInBand.getInstance().putStepHistory(new BandStepData((start + 660) * 1000L, diffs));

        // BatchSettingsInfo carries the current time in seconds.
        StandInBand.getInstance().push(10084, new BatchSettingsInfo((int) (System.currentTimeMillis() / 1000)));
        // the step history of the run is asked for 30 s after the band's clock was checked
        RunTestSupport.await("step history request", () -> {
            // Each poll moves the clock on by 31 s, so the 30 s delay has passed by the next
            // check.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
            return askedFor(start + 60, start + 600);
        });

        RunTestSupport.await("upload", () -> http.getUploads("4242").size() == 1);
        Map<String, String> up = http.getUploads("4242").get(0);
        assertEquals("1", up.get("flag"));
        assertEquals(String.valueOf(steps), up.get("step_nums"));
        // duration and gps_distance come from the run state: 600 s, and 1500d printed as "1500.0".
        assertEquals("600", up.get("duration"));
        assertEquals("1500.0", up.get("gps_distance"));
        assertEquals("175", up.get("height"));
        assertEquals("1", up.get("version"));
        RunTestSupport.await("report counted", () -> RunSyncPrefs.getInstance().getReportGpsCount() == 1);
    }

    /**
     * Decodes each 10036 request the band got and returns true for one whose range runs from the
     * run's first to its last sample minute, in seconds.
     */
    private static boolean askedFor(long from, long to) {
        for (byte[] req : StandInBand.getInstance().getReceived(10036)) {
            BandSportArg arg = new BandSportArg();
            JceInputStream in = new JceInputStream(req);
            in.setServerEncoding("UTF-8");
            arg.readFrom(in);
            if (arg.startTime == from && arg.endTime == to) {
                return true;
            }
        }
        return false;
    }
}
