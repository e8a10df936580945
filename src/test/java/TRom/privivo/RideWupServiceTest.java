package TRom.privivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import TRom.RomAccountInfo;
import TRom.RomAccountReq;
import TRom.RomBaseInfo;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupOption;
import qrom.component.wup.server.ServerStandIn;

/** RideWupService against the in-process server stand-in. */
public class RideWupServiceTest {
    private final RideWupService service = new RideWupService("pace_sport_track");
    private final RomAccountReq auth = new RomAccountReq(new RomBaseInfo(),
            new RomAccountInfo(0, "ride_user", 0, "", 0, ""), 0, null);
    private final AsyncWupOption option = new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST, null);

    @Before
    public void setUp() {
        ServerStandIn.getInstance().clear();
    }

    private RideWupService.AddRideResult add(long startTime) throws Exception {
        BlockingQueue<RideWupService.AddRideResult> q = new ArrayBlockingQueue<>(1);
        RideTrack t = new RideTrack(0, 1, "band", startTime, 600, 500, 42, null, null, new ArrayList<RideWayPoint>());
        service.addRide(auth, new AddRideReq(t), q::add);
        return q.poll(5, TimeUnit.SECONDS);
    }

    private GetRideListRsp page(String position) throws Exception {
        BlockingQueue<RideWupService.GetRideListResult> q = new ArrayBlockingQueue<>(1);
        service.getRideList(auth, new GetRideListReq(position, 0, 2, 1), q::add, option);
        RideWupService.GetRideListResult r = q.poll(5, TimeUnit.SECONDS);
        assertEquals(0, r.getErrorCode());
        assertEquals(0, r.getReturnCode());
        return r.getRideListRsp();
    }

    @Test
    public void addedRidesPageBackNewestFirst() throws Exception {
        long id1 = add(1000).getAddRideRsp().track_id;
        long id3 = add(3000).getAddRideRsp().track_id;
        long id2 = add(2000).getAddRideRsp().track_id;

        GetRideListRsp first = page("");
        assertEquals(2, first.data_list.size());
        assertEquals(id3, first.data_list.get(0).track_id);
        assertEquals(id2, first.data_list.get(1).track_id);
        assertEquals(42, first.data_list.get(1).calories);
        assertEquals(1, first.has_more);

        GetRideListRsp second = page(first.position);
        assertEquals(1, second.data_list.size());
        assertEquals(id1, second.data_list.get(0).track_id);
        assertEquals(0, second.has_more);
    }

    @Test
    public void transportErrorReachesCallback() throws Exception {
        ServerStandIn.getInstance().failNext(-7);
        RideWupService.AddRideResult r = add(1000);
        assertEquals(-7, r.getErrorCode());
        assertNull(r.getAddRideRsp());
        assertEquals(0, page("").data_list.size());
    }
}
