package TRom.run;

import static org.junit.Assert.assertEquals;

import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingSyncState;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunTrackSyncManager;
import com.tencent.tws.devicemanager.healthkit.AppStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.wup.server.ServerStandIn;

/** RunTrackSyncManager (the logged-in account) over RunTrackService and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RunTrackSyncManagerTest {
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() {
        System.setProperty("healthkit.account", "sync_user");
        ServerStandIn.getInstance().clear();
        RunTrackSyncManager.getInstance().setListListener(new RunTrackSyncManager.ListListener() {
            public void onHistoryError(int errCode) { events.add("historyError " + errCode); }
            public void onHomeError(int errCode) { events.add("homeError " + errCode); }
            public void onHistoryLoaded(GetRunTrackListRsp rsp) { events.add(rsp); }
            public void onHomeLoaded(GetRunTrackListRsp rsp) { events.add(rsp); }
        });
    }

    private static RunTrackData track(String id, long start) {
        return new RunTrackData(new RunTrack(id, start, 3f, 900, 200, 2000, 3f, 130, 0, "band", 1),
                new ArrayList<RunWayPoint>(), new ArrayList<RunInSpeed>(), new ArrayList<RunWayPoint>());
    }

    @Test
    public void commitThenHomePullAndDuplicate() throws Exception {
        RunTrackSyncManager m = RunTrackSyncManager.getInstance();
        CommitRunTrackRsp c = m.syncCommitLocalRunTracks(new ArrayList<>(Arrays.asList(track("l1", 5000))));
        assertEquals(0, c.iRetCode);
        CommitRunTrackRsp dup = m.syncCommitLocalRunTracks(new ArrayList<>(Arrays.asList(track("l2", 5000))));
        assertEquals(E_RUNTRACK_RETCODE.E_DUPLICATE_START_TIME.value(), dup.iRetCode);

        m.reqHomeRunTracks(5);
        GetRunTrackListRsp rsp = (GetRunTrackListRsp) events.poll(5, TimeUnit.SECONDS);
        assertEquals(1, rsp.vDatas.size());
        assertEquals(c.vRsp.get(0).sTrackId, rsp.vDatas.get(0).sTrackId);
        assertEquals(3f, m.syncGetRunRecord().stRunRecord.ftotalDistance, 0);
    }

    @Test
    public void transportErrorReachesListener() throws Exception {
        // the app's start calls the server too: let those calls end before the failure is armed
        AppStart.settle(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (!(RunSyncPrefs.getInstance().isFirstSynced() && RidingSyncState.getInstance().isFirstSynced())
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        ServerStandIn.getInstance().failNext(-11);
        RunTrackSyncManager.getInstance().reqHistoryRunTracks(0, 5);
        assertEquals("historyError -11", events.poll(5, TimeUnit.SECONDS));
    }
}
