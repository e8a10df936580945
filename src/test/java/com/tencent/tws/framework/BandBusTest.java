package com.tencent.tws.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.sync.HistoryRunDataFetcher;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordsSyncManager;
import com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataReq;
import com.alvalin.devicemanager.band.protocol.run.RunDataItem;
import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request through MsgSender comes back from the band stand-in to the registered handler's singleton. */
@RunWith(RobolectricTestRunner.class)
public class BandBusTest {
    private final int[] code = new int[1];
    private final Object[] runs = new Object[1];
    private Application app;

    @Before
    public void setUp() {
        // the app's own start (HealthKitApplication in the manifest) set the contexts and registered the handlers
        app = RuntimeEnvironment.getApplication();
        StandInBand.getInstance().clear();
    }

    private CountDownLatch listen() {
        // RunRecordsSyncManager sets its own callback on the fetcher when first made (the reply's
        // conversion makes it); make it first so the test's callback is the one in place.
        RunRecordsSyncManager.getInstance();
        final CountDownLatch done = new CountDownLatch(1);
        HistoryRunDataFetcher.getInstance().setCallback(new HistoryRunDataFetcher.HistoryRunCallback() {
            @Override
            public void onHistoryRunDataLoaded(int errCode, List<RunTrackSummary> history) {
                code[0] = errCode;
                runs[0] = history;
                done.countDown();
            }
        });
        return done;
    }

    @Test
    public void runRequestComesBackToFetcherSingleton() throws Exception {
        StandInBand.getInstance().putRunRecords(Arrays.asList(
                new RunDataItem(1700000000, 1800, 5000, 5400, 150),
                new RunDataItem(1700100000, 600, 1500, 1800, 140)));
        BDeviceManager.getInstance().connect();
        shadowOf(app.getMainLooper()).idle();
        assertEquals("Action.Tws.device_connected",
                shadowOf(app).getBroadcastIntents().get(0).getAction());

        CountDownLatch done = listen();
        HistoryRunDataFetcher.getInstance().requestHistoryRunFromBand();
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertEquals(0, code[0]);
        List<?> got = (List<?>) runs[0];
        assertEquals(2, got.size());
        RunTrackSummary first = (RunTrackSummary) got.get(0);
        assertEquals(1700000000000L, first.getStartTime());
        assertEquals(1800000L, first.getDuration());
        BandHistoryRunDataReq sent = new BandHistoryRunDataReq();
        sent.readFrom(new JceInputStream(StandInBand.getInstance().getReceived(10070).get(0)));
        assertEquals(10, sent.num);
    }

    @Test
    public void unpairedBandAnswersNothing() {
        BDeviceManager.getInstance().connect();
        BDeviceManager.getInstance().unPairDevice();
        assertFalse(BDeviceManager.getInstance().ismConnectStatus());
        listen();
        HistoryRunDataFetcher.getInstance().requestHistoryRunFromBand();
        assertEquals(-10001, code[0]);
        assertNull(runs[0]);
        assertTrue(StandInBand.getInstance().getReceived(10070).isEmpty());
        BDeviceManager.getInstance().connect();
        shadowOf(app.getMainLooper()).idle();
        List<android.content.Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("Action.Tws.device_active_disconnected", sent.get(1).getAction());
        assertEquals("Action.Tws.device_connect_fail", sent.get(2).getAction());
    }
}
