package qrom.component.wup.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;
import TRom.paceprofile.GetUtcTimeRsp;
import TRom.pacesportstep.DownloadStepReq;
import TRom.pacesportstep.DownloadStepRsp;
import TRom.pacesportstep.StepPerDay;
import TRom.pacesportstep.UploadStepReq;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.tws.phoneside.wup.IProfileWupManager;
import com.tencent.tws.phoneside.wup.ProfielWupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupOption;

/** The step backup ("pace_sport_step") and UTC time services of the server stand-in. */
public class ServerStandInTest {
    private final RomAccountInfo account = new RomAccountInfo(0, "step_user", 0, "", 0, "");

    @Before
    public void setUp() {
        ServerStandIn.getInstance().clear();
    }

    /** Calls servant "pace_sport_step" the way the step backup client does: "req" in, "rsp" out. */
    private <T extends JceStruct> T call(String func, final JceStruct req, final T rspProto) throws Exception {
        final BlockingQueue<Object> q = new ArrayBlockingQueue<>(1);
        new AsyncWupMethod("pace_sport_step", func, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST)) {
            Object rsp;

            @Override
            protected void fillReqUniPacket(UniPacket p) {
                p.put("req", req);
            }

            @Override
            protected void fillFieldsByUniPacket(UniPacket p) {
                rsp = p.getByClass("rsp", rspProto);
            }

            @Override
            protected void onFinished() {
                q.add(rsp);
            }

            @Override
            protected void onError(int code, String msg) {
                q.add(code);
            }
        }.start();
        @SuppressWarnings("unchecked")
        T r = (T) q.poll(5, TimeUnit.SECONDS);
        return r;
    }

    @Test
    public void uploadedStepsDownloadByTimeRange() throws Exception {
        ArrayList<StepPerDay> days = new ArrayList<>();
        for (long day : new long[] {100, 200, 300}) {
            StepPerDay s = new StepPerDay();
            s.timeStamp = day;
            s.BJTZStep = (int) day * 10;
            days.add(s);
        }
        UploadStepReq up = new UploadStepReq();
        up.stRomBaseInfo = new RomBaseInfo();
        up.stRomAccountInfo = account;
        up.vtStepPerDay = days;
        call("uploadStep", up, new TRom.pacesportstep.UploadStepRsp());

        DownloadStepReq down = new DownloadStepReq();
        down.stRomBaseInfo = new RomBaseInfo();
        down.stRomAccountInfo = account;
        down.startTimeStamp = 150;
        down.endTimeStamp = 300;
        DownloadStepRsp rsp = call("downloadStep", down, new DownloadStepRsp());
        assertEquals(2, rsp.vtStepPerDay.size());
        assertEquals(2000, ((StepPerDay) rsp.vtStepPerDay.get(0)).BJTZStep);
        assertEquals(300, ((StepPerDay) rsp.vtStepPerDay.get(1)).timeStamp);
    }

    @Test
    public void utcTimeEchoesClientTime() throws Exception {
        final BlockingQueue<GetUtcTimeRsp> q = new ArrayBlockingQueue<>(1);
        ProfielWupManager.getInstance().getUtcTime(12345L, new IProfileWupManager.IProfileWupGetUtcTimeCallback() {
            @Override
            public void onGetMessageSuc(GetUtcTimeRsp rsp) {
                q.add(rsp);
            }

            @Override
            public void onGetMessageFail(int errCode, int subErrCode) {
            }
        });
        GetUtcTimeRsp rsp = q.poll(5, TimeUnit.SECONDS);
        assertEquals(12345L, rsp.client_time);
        assertTrue(Math.abs(rsp.utc_time - System.currentTimeMillis() / 1000) < 5);
    }
}
