package TRom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import TRom.pacesportstep.DownloadHealthStateRsp;
import TRom.pacesportstep.HealthStateByDay;
import TRom.pacesportstep.HeartRateStateByDay;
import TRom.pacesportstep.SedentaryDataPerTime;
import TRom.pacesportstep.SleepStateByDay;
import TRom.run.GetRunTrackDetailRsp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** The first commit's structs through writeTo/readFrom of the JCE stand-in. */
public class JceWireTest {

    private static <T extends JceStruct> T roundTrip(JceStruct in, T out) {
        JceOutputStream os = new JceOutputStream();
        in.writeTo(os);
        out.readFrom(new JceInputStream(os.toByteArray()));
        return out;
    }

    @Test
    public void nestedStructListAndMapSurviveRoundTrip() {
        HeartRateStateByDay rate = new HeartRateStateByDay(50, 150, 80, 60,
                new ArrayList<>(Arrays.asList(61, 75, 140)), new byte[] {1, 2, 3});
        SleepStateByDay sleep = new SleepStateByDay(480, 120, 300, 1000L, 2000L, 60,
                null, null);
        ArrayList<SedentaryDataPerTime> sits = new ArrayList<>();
        sits.add(new SedentaryDataPerTime("band-1", "u1", 1700000000L, 45));
        HealthStateByDay day = new HealthStateByDay("AA:BB", 20240101L, rate, sleep, sits);
        DownloadHealthStateRsp rsp = new DownloadHealthStateRsp(0, new ArrayList<>(Arrays.asList(day)), 2, 20240101L);

        DownloadHealthStateRsp back = roundTrip(rsp, new DownloadHealthStateRsp());
        assertEquals(rsp, back);
        HealthStateByDay d = (HealthStateByDay) back.vtStates.get(0);
        assertEquals(Arrays.asList(61, 75, 140), d.stRateState.vHeartRatePoints);
        assertArrayEquals(new byte[] {1, 2, 3}, d.stRateState.vExtend);
        assertEquals(45, ((SedentaryDataPerTime) d.sedentaryDatas.get(0)).sedentarytime);

        HashMap<Integer, Integer> switches = new HashMap<>();
        switches.put(1, 0);
        switches.put(7, 1);
        RomAccountReq req = new RomAccountReq(new RomBaseInfo("guid", "qua"),
                new RomAccountInfo(1, "acct", 2, "token", 3, "union"), 4, switches);
        RomAccountReq reqBack = roundTrip(req, new RomAccountReq());
        assertEquals(req, reqBack);
        assertEquals(switches, reqBack.mSwitchByDataType);
        assertEquals("acct", reqBack.stRomAccountInfo.sAccount);
        assertEquals("qua", reqBack.stRomBaseInfo.sQUA);
        assertEquals(4, reqBack.eActType);
    }

    @Test
    public void nullListWritesNoTagAndAbsentTagKeepsDefault() {
        JceOutputStream only0 = new JceOutputStream();
        only0.write(5, 0);
        JceOutputStream os = new JceOutputStream();
        new GetRunTrackDetailRsp(5, null).writeTo(os);
        assertArrayEquals(only0.toByteArray(), os.toByteArray());

        GetRunTrackDetailRsp target = new GetRunTrackDetailRsp(9, null);
        target.readFrom(new JceInputStream(new JceOutputStream().toByteArray()));
        assertEquals(9, target.iRetCode);
        assertNull(target.vRsp);
    }

    @Test
    public void missingRequiredTagThrows() {
        JceOutputStream os = new JceOutputStream();
        os.write("band-1", 0);
        os.write("u1", 1);
        os.write(45, 3);
        try {
            new SedentaryDataPerTime().readFrom(new JceInputStream(os.toByteArray()));
            fail("tag 2 is required");
        } catch (RuntimeException expected) {
        }
    }
}
