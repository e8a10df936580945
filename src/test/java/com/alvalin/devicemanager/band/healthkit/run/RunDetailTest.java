package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertEquals;

import TRom.run.RunTrack;

import com.alvalin.devicemanager.band.healthkit.run.sync.RunTrackSyncManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One run's details from the server (RunTrackSyncManager.reqRunTrackDetail). */
@RunWith(RobolectricTestRunner.class)
public class RunDetailTest {

    @Test
    public void detailOfOneRun() throws Exception {
        RunTestSupport.startedAndLinked();
        RunTestSupport.serverRun(1690000000000L, 3000f, 1200000L, 150);
        // The server holds two runs and the detail asked for is the second, so getting the first
        // one back would fail the asserts.
        final String id = RunTestSupport.serverRun(1690100000000L, 5000f, 1800000L, 162);

        final AtomicReference<RunTrack> got = new AtomicReference<>();
        final AtomicReference<Integer> error = new AtomicReference<>();
        RunTrackSyncManager.getInstance().setDetailListener(new RunTrackSyncManager.DetailListener() {
            @Override
            public void onError(int err) {
                error.set(err);
            }

            @Override
            public void onRunTrack(RunTrack runTrack) {
                got.set(runTrack);
            }
        });
        RunTrackSyncManager.getInstance().reqRunTrackDetail(id);

        // The wait ends on either callback, so a failed request shows up as a null t below rather
        // than as a timeout.
        RunTestSupport.await("detail", () -> got.get() != null || error.get() != null);
        RunTrack t = got.get();
        assertEquals(id, t.sTrackId);
        assertEquals(1690100000000L, t.lStartTime);
        assertEquals(5000f, t.fDistance, 0.01f);
        assertEquals(1800000L, t.lDuration);
        assertEquals(162, t.iAverageHeartRate);
        assertEquals(170, t.iSteps);
        // 1800000 ms over 5 km gives 360 s per km.
        assertEquals(360f, t.fAverageSpeed, 0.01f);

        // an id the server does not know (a run not pushed yet) is answered with an error
        got.set(null);
        // got was cleared just above, so the wait below can end only on this request's answer,
        // which must be error code 0.
        RunTrackSyncManager.getInstance().reqRunTrackDetail("1690200000000");
        RunTestSupport.await("no detail", () -> got.get() != null || error.get() != null);
        assertEquals(Integer.valueOf(0), error.get());
    }
}
