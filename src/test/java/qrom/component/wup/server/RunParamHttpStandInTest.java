package qrom.component.wup.server;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alvalin.devicemanager.band.healthkit.run.data.RunStateData;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunGpsDataHttpRequestMgr;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;

import java.util.List;
import java.util.Map;

import norvaria.RunDownLoadParam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RunGpsDataHttpRequestMgr against the local run-parameter HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RunParamHttpStandInTest {
    private final RunParamHttpStandIn server = new RunParamHttpStandIn();

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit().putLong("rom_id", 4242L).commit();
        server.start();
        System.setProperty("healthkit.runparam.url", server.getUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("healthkit.runparam.url");
        server.stop();
    }

    @Test
    public void reportStoresSampleAndDownloadLandsInPrefs() throws Exception {
        RunStateData run = new RunStateData();
        run.setFlag(1);
        run.setRunGpsDistance(1234.5);
        run.setStepCount(1500);
        run.setDuration(600);
        run.setHeight(175);
        long before = RunSyncPrefs.getInstance().getReportGpsCount();
        assertEquals(0, RunGpsDataHttpRequestMgr.getInstance().reportRunData(run));
        List<Map<String, String>> uploads = server.getUploads("4242");
        assertEquals(1, uploads.size());
        assertEquals("1500", uploads.get(0).get("step_nums"));
        assertEquals("1234.5", uploads.get(0).get("gps_distance"));
        assertEquals(before + 1, RunSyncPrefs.getInstance().getReportGpsCount());

        assertEquals(-1, RunGpsDataHttpRequestMgr.getInstance().requestRunData(1));

        server.setParams("4242", 1, new JSONObject("{\"opti_flag\":\"1\",\"flag\":\"1\",\"a\":\"0.5\",\"b\":\"1.5\","
                + "\"c\":\"2.5\",\"mu1\":\"3\",\"mu2\":\"4\",\"sigma1\":\"0.25\",\"sigma2\":\"0.75\"}"));
        assertEquals(0, RunGpsDataHttpRequestMgr.getInstance().requestRunData(1));
        RunDownLoadParam p = RunSyncPrefs.getInstance().getRunGpsDownloadData();
        assertEquals(1, p.typeB);
        assertEquals(0.5f, p.aParamB, 0);
        assertEquals(0.75f, p.sigma2B, 0);
    }
}
