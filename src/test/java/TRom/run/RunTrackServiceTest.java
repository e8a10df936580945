package TRom.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.OutWrapper;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupOption;
import qrom.component.wup.server.ServerStandIn;

/** RunTrackService against the in-process server stand-in. */
public class RunTrackServiceTest {
    private final RunTrackService service = new RunTrackService("runtrack");
    private final RomAccountInfo account = new RomAccountInfo(0, "run_user", 0, "", 0, "");
    private final AsyncWupOption option = new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST, null);

    @Before
    public void setUp() {
        ServerStandIn.getInstance().clear();
    }

    private CommitRunTrackRsp commit(String clientId, long start, float distance) throws WupException {
        RunTrack t = new RunTrack(clientId, start, distance, 1800, 300, 4000, 3.2f, 140, 0, "band", 1);
        RunTrackData d = new RunTrackData(t, new ArrayList<>(Arrays.asList(new RunWayPoint(22.5, 114.0, start))),
                new ArrayList<RunInSpeed>(), new ArrayList<RunWayPoint>());
        OutWrapper<CommitRunTrackRsp> out = new OutWrapper<>();
        service.commitRunTrack(new CommitRunTrackReq(new RomBaseInfo(), account, new ArrayList<>(Arrays.asList(d)), 0), out, option);
        return out.getOut();
    }

    private GetRunTrackListReq listReq(long startTs, long max) {
        return new GetRunTrackListReq(new RomBaseInfo(), account, max, startTs, true, 0, 1);
    }

    @Test
    public void committedTracksComeBackInListDetailAndRecord() throws WupException {
        CommitRunTrackRsp c1 = commit("local-1", 1000, 2.5f);
        CommitRunTrackRsp c2 = commit("local-2", 2000, 4.0f);
        assertEquals(0, c1.iRetCode);
        assertEquals("local-1", c1.vRsp.get(0).sClientTrackId);
        String id2 = c2.vRsp.get(0).sTrackId;

        OutWrapper<GetRunTrackListRsp> list = new OutWrapper<>();
        assertEquals(0, service.getRunTrackList(listReq(0, 1), list, option));
        assertEquals(1, list.getOut().vDatas.size());
        assertEquals(id2, list.getOut().vDatas.get(0).sTrackId);
        assertEquals(2000, list.getOut().lLastTimeStamp);
        assertEquals(1, list.getOut().iChangeRemains);

        service.getRunTrackList(listReq(2000, 10), list, option);
        assertEquals(1000, list.getOut().vDatas.get(0).lStartTime);
        assertEquals(0, list.getOut().iChangeRemains);

        OutWrapper<GetRunTrackDetailRsp> detail = new OutWrapper<>();
        service.getRunTrackDetail(new GetRunTrackDetailReq(new RomBaseInfo(), account, new ArrayList<>(Arrays.asList(id2))), detail, option);
        RunTrackData d = detail.getOut().vRsp.get(0).stRunTrackData;
        assertEquals(2000, d.stRunTrack.lStartTime);
        assertEquals(22.5, d.vRunWayPoint.get(0).dLatitude, 0);

        OutWrapper<GetRunRecordRsp> record = new OutWrapper<>();
        service.getRunRecord(new GetRunRecordReq(new RomBaseInfo(), account, 0), record, option);
        assertEquals(6.5f, record.getOut().stRunRecord.ftotalDistance, 0.001f);
    }

    @Test
    public void duplicateStartTimeIsAnswered() throws WupException {
        commit("local-1", 1000, 2.5f);
        CommitRunTrackRsp dup = commit("local-again", 1000, 2.5f);
        assertEquals(E_RUNTRACK_RETCODE.E_DUPLICATE_START_TIME.value(), dup.iRetCode);
        assertEquals(E_RUNTRACK_RETCODE.E_DUPLICATE_START_TIME.value(), dup.vRsp.get(0).iRetCode);
        assertEquals("local-again", dup.vRsp.get(0).sClientTrackId);
    }

    @Test
    public void transportErrorReachesSyncAndAsyncCallers() throws Exception {
        ServerStandIn.getInstance().failNext(-9);
        try {
            commit("local-1", 1000, 2.5f);
            fail("expected WupException");
        } catch (WupException e) {
            assertEquals(-9, e.getErrorCode());
        }

        ServerStandIn.getInstance().failNext(-9);
        BlockingQueue<RunTrackService.GetRunTrackListResult> q = new ArrayBlockingQueue<>(1);
        service.getRunTrackListAsync(listReq(0, 5), q::add, option);
        RunTrackService.GetRunTrackListResult r = q.poll(5, TimeUnit.SECONDS);
        assertEquals(-9, r.getErrorCode());
        assertNull(r.getRsp());
    }
}
