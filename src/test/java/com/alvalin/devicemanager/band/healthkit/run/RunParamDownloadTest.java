/*
 * Checks how run parameters move from the HTTP server to the band, which gets them at most once a
 * day. The server holds two parameter sets for rom id 77, with flag 1 and flag 0. On the first
 * connectivity broadcast a broken server drops the download, and the band then links with nothing
 * to send. A second broadcast gets the sets from the working server, and only the next link sends
 * 10078. The order lets the test show that neither the failed download nor the empty link uses up
 * the day's send. The received JCE bytes are decoded into RunDownLoadParam and compared with the
 * JSON, and a third link the same day must add nothing.
 */
package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.qq.taf.jce.JceInputStream;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import norvaria.RunDownLoadParam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.wup.server.RunParamHttpStandIn;

/**
 * Run parameters downloaded from the HTTP server when the network comes back, and sent to
 * the band (10078) when it links up, at most once a day: a failed download or a link with nothing
 * to send does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class RunParamDownloadTest {

    private final RunParamHttpStandIn http = new RunParamHttpStandIn();

    @After
    public void stopHttp() {
        http.stop();
    }

    @Test
    public void paramsDownloadedThenSentToBand() throws Exception {
        http.start();
        // rom_id 77 in user_profile; the parameter sets below are keyed by the string "77".
        RuntimeEnvironment.getApplication().getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
                .putLong("rom_id", 77L).commit();
        // Flag 1 carries a = 1.5 and sigma2 = 0.25; flag 0 carries a = 0.75 and sigma2 = 0.125.
        http.setParams("77", 1, params(1, 1.5, 0.25));
        http.setParams("77", 0, params(0, 0.75, 0.125));
        // Waits for the start-up sync so its work does not overlap the steps below.
        RunTestSupport.await("first sync of the app start", () -> RunSyncPrefs.getInstance().isFirstSynced());

        // the network comes back but the server drops the download; then the band links with nothing to send
        CountDownLatch walkAsked = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back through getAddress().getPort().
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/download", ex -> {
            // The latch counts only the request whose query holds flag=0. Every request is closed
            // without a response, so the download fails.
            if (ex.getRequestURI().getQuery().contains("flag=0")) {
                walkAsked.countDown();
            }
            ex.close();
        });
        broken.start();
        System.setProperty("healthkit.runparam.url", "http://127.0.0.1:" + broken.getAddress().getPort());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RunTestSupport.await("walk params asked for", () -> walkAsked.getCount() == 0);
        // With the broken server gone, the band links while nothing is stored to send, and idling
        // the looper lets that link be handled.
        broken.stop(0);
        BDeviceManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();

        // the same day the download succeeds, and the band's next link gets the parameters
        System.setProperty("healthkit.runparam.url", http.getUrl());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Exact float comparison works here because 1.5 and 0.75 are exact binary values.
        RunTestSupport.await("params stored", () -> RunSyncPrefs.getInstance().getRunGpsDownloadData().aParamB == 1.5f
                && RunSyncPrefs.getInstance().getRunGpsDownloadData().aParamA == 0.75f);
        // Storing the parameters alone sends nothing to the band.
        assertEquals(0, StandInBand.getInstance().getReceived(10078).size());

        // Going out of range and back gives a fresh link before connect.
        StandInBand.getInstance().setInRange(false);
        StandInBand.getInstance().setInRange(true);
        BDeviceManager.getInstance().connect();
        RunTestSupport.await("params sent", () -> StandInBand.getInstance().getReceived(10078).size() == 1);
        RunDownLoadParam sent = new RunDownLoadParam();
        JceInputStream in = new JceInputStream(StandInBand.getInstance().getReceived(10078).get(0));
        // Strings in the payload are read as UTF-8.
        in.setServerEncoding("UTF-8");
        sent.readFrom(in);
        // The A fields come from the flag 0 set and the B fields from the flag 1 set.
        assertEquals(0, sent.typeA);
        assertEquals(0.75f, sent.aParamA, 0f);
        assertEquals(0.125f, sent.sigma2A, 0f);
        assertEquals(1, sent.typeB);
        assertEquals(1.5f, sent.aParamB, 0f);
        assertEquals(0.25f, sent.sigma2B, 0f);
        // mu1 is the fixed "3.5" that params puts into both sets.
        assertEquals(3.5f, sent.mu1B, 0f);

        // the band links again the same day: nothing more is sent
        StandInBand.getInstance().setInRange(false);
        StandInBand.getInstance().setInRange(true);
        BDeviceManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed sleep, since the check is that nothing more arrives.
        Thread.sleep(300);
        assertEquals(1, StandInBand.getInstance().getReceived(10078).size());
    }

    /**
     * Builds one parameter set as a JSON object with every value as a string; only flag, a and
     * sigma2 differ between calls.
     */
    private static JSONObject params(int flag, double a, double sigma2) throws Exception {
        JSONObject p = new JSONObject();
        p.put("opti_flag", "1");
        p.put("flag", String.valueOf(flag));
        p.put("a", String.valueOf(a));
        p.put("b", "2.5");
        p.put("c", "3");
        p.put("mu1", "3.5");
        p.put("mu2", "4");
        p.put("sigma1", "0.5");
        p.put("sigma2", String.valueOf(sigma2));
        return p;
    }
}
