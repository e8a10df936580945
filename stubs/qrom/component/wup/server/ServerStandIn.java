// Stand-in for the WUP servers, in process: AsyncWupMethod hands it the request bytes, it decodes the
// UniPacket, does the work on data stored per account (RomAccountInfo.sAccount of the request) and
// answers UniPacket bytes. Servants: "runtrack" (run tracks), "pace_sport_track" (rides),
// "pace_sport_step" (step and health backup), "pace_profile" (UTC time), "pace_device" (a band's WeChat
// device type, given by registerDevice, and a QR ticket it issues once per device id). Holds only what
// the calls and registerDevice store; failNext(code) makes the next call fail with that transport error code.
package qrom.component.wup.server;

import TRom.RomAccountInfo;
import TRom.RomAccountReq;
import TRom.paceprofile.GetUtcTimeRsp;
import TRom.pacesportstep.DownloadHealthStateReq;
import TRom.pacesportstep.DownloadHealthStateRsp;
import TRom.pacesportstep.DownloadStepReq;
import TRom.pacesportstep.DownloadStepRsp;
import TRom.pacesportstep.HealthStateByDay;
import TRom.pacesportstep.StepPerDay;
import TRom.pacesportstep.UploadHealthStateReq;
import TRom.pacesportstep.UploadHealthStateRsp;
import TRom.pacesportstep.UploadStepReq;
import TRom.pacesportstep.UploadStepRsp;
import TRom.privivo.AddRideReq;
import TRom.privivo.AddRideRsp;
import TRom.privivo.GetRideListReq;
import TRom.privivo.GetRideListRsp;
import TRom.privivo.RideTrack;
import TRom.run.CommitRunTrackReq;
import TRom.run.CommitRunTrackRsp;
import TRom.run.CommitRunTrackRspItem;
import TRom.run.E_RUNTRACK_RETCODE;
import TRom.run.GetRunRecordReq;
import TRom.run.GetRunRecordRsp;
import TRom.run.GetRunTrackDetailReq;
import TRom.run.GetRunTrackDetailRsp;
import TRom.run.GetRunTrackDetailRspItem;
import TRom.run.GetRunTrackListReq;
import TRom.run.GetRunTrackListRsp;
import TRom.run.RunRecord;
import TRom.run.RunTrack;
import TRom.run.RunTrackData;
import TRom.run.SimpleRunTrack;

import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import qrom.component.wup.apiv2.WupException;

public class ServerStandIn {
    /** Transport error: no such servant/function. */
    public static final int ERR_NO_FUNCTION = -1002;
    /** Return code for a request without an account. */
    public static final int ERR_NO_ACCOUNT = E_RUNTRACK_RETCODE._E_RUNTRACK_AUTH_FAILED;

    private static final ServerStandIn INSTANCE = new ServerStandIn();

    private static class Account {
        final List<RunTrackData> runs = new ArrayList<>();
        final List<RideTrack> rides = new ArrayList<>();
        final TreeMap<Long, StepPerDay> steps = new TreeMap<>();
        final TreeMap<String, HealthStateByDay> health = new TreeMap<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> deviceTypes = new HashMap<>();
    private final Map<String, String> qrTickets = new HashMap<>();
    private long nextId = 1;
    private int failNextCode;

    public static ServerStandIn getInstance() {
        return INSTANCE;
    }

    /** The next call fails with this (non-zero) transport error code; for tests. */
    public synchronized void failNext(int code) {
        failNextCode = code;
    }

    /** Makes the band with this device id known with its WeChat device type; for runs and tests. */
    public synchronized void registerDevice(String deviceId, String wxDeviceType) {
        deviceTypes.put(deviceId, wxDeviceType);
    }

    /** Drops every stored account, device and ticket; for tests. */
    public synchronized void clear() {
        accounts.clear();
        deviceTypes.clear();
        qrTickets.clear();
        failNextCode = 0;
    }

    public synchronized byte[] handle(byte[] reqBytes) throws WupException {
        UniPacket req = new UniPacket();
        req.decode(reqBytes);
        if (failNextCode != 0) {
            int code = failNextCode;
            failNextCode = 0;
            throw new WupException(code, "transport error");
        }
        UniPacket rsp = new UniPacket();
        rsp.setServantName(req.getServantName());
        rsp.setFuncName(req.getFuncName());
        rsp.setRequestId(req.getRequestId());
        String call = req.getServantName() + "." + req.getFuncName();
        switch (call) {
            case "runtrack.commitRunTrack": commitRunTrack(req, rsp); break;
            case "runtrack.getRunTrackList": getRunTrackList(req, rsp); break;
            case "runtrack.getRunTrackDetail": getRunTrackDetail(req, rsp); break;
            case "runtrack.getRunRecord": getRunRecord(req, rsp); break;
            case "pace_sport_track.AddRide": addRide(req, rsp); break;
            case "pace_sport_track.GetRideList": getRideList(req, rsp); break;
            case "pace_sport_step.uploadStep": uploadStep(req, rsp); break;
            case "pace_sport_step.downloadStep": downloadStep(req, rsp); break;
            case "pace_sport_step.uploadHealthState": uploadHealthState(req, rsp); break;
            case "pace_sport_step.downloadHealthState": downloadHealthState(req, rsp); break;
            case "pace_profile.getUtcTime": getUtcTime(req, rsp); break;
            case "pace_device.getDeviceQrCode": getDeviceQrCode(req, rsp); break;
            default: throw new WupException(ERR_NO_FUNCTION, "no function " + call);
        }
        return rsp.encode();
    }

    /** The account's data, or null when the request carries no account. */
    private Account account(RomAccountInfo info) {
        if (info == null || info.sAccount == null || info.sAccount.isEmpty()) return null;
        return accounts.computeIfAbsent(info.sAccount, k -> new Account());
    }

    // ---- runtrack: request under "stReq", response under "stRsp", return code under "" ----

    private void commitRunTrack(UniPacket req, UniPacket rsp) {
        CommitRunTrackReq r = req.getByClass("stReq", new CommitRunTrackReq());
        Account a = account(r.stAccoutInfo);
        CommitRunTrackRsp out = new CommitRunTrackRsp(0, new ArrayList<CommitRunTrackRspItem>());
        if (a == null) {
            out.iRetCode = ERR_NO_ACCOUNT;
        } else if (r.vDatas != null) {
            for (RunTrackData d : r.vDatas) {
                CommitRunTrackRspItem item = commitOne(a, d);
                out.vRsp.add(item);
                if (out.iRetCode == 0) out.iRetCode = item.iRetCode;
            }
        }
        rsp.put("", out.iRetCode);
        rsp.put("stRsp", out);
    }

    private CommitRunTrackRspItem commitOne(Account a, RunTrackData d) {
        RunTrack t = d.stRunTrack;
        // a track without a start or a duration is not a run: the server rejects it
        if (t == null || t.lStartTime <= 0 || t.lDuration <= 0) {
            return new CommitRunTrackRspItem(E_RUNTRACK_RETCODE._E_RUNTRACK_INVALID_PARAM, t == null ? "" : t.sTrackId, "");
        }
        String clientId = t.sTrackId;
        for (RunTrackData old : a.runs) {
            if (old.stRunTrack.lStartTime == t.lStartTime) {
                return new CommitRunTrackRspItem(E_RUNTRACK_RETCODE._E_DUPLICATE_START_TIME, clientId, old.stRunTrack.sTrackId);
            }
        }
        t.sTrackId = "rt" + (nextId++);
        a.runs.add(d);
        return new CommitRunTrackRspItem(E_RUNTRACK_RETCODE._E_RUNTRACK_SUCCESS, clientId, t.sTrackId);
    }

    /** Newest first (bDesc) from before lStartTimeStamp (0: from the newest), at most lMaxNum. */
    private void getRunTrackList(UniPacket req, UniPacket rsp) {
        GetRunTrackListReq r = req.getByClass("stReq", new GetRunTrackListReq());
        Account a = account(r.stAccoutInfo);
        GetRunTrackListRsp out = new GetRunTrackListRsp();
        out.vDatas = new ArrayList<SimpleRunTrack>();
        if (a == null) {
            out.iRetCode = ERR_NO_ACCOUNT;
        } else {
            List<RunTrack> match = new ArrayList<>();
            for (RunTrackData d : a.runs) {
                long s = d.stRunTrack.lStartTime;
                if (r.lStartTimeStamp == 0 || (r.bDesc ? s < r.lStartTimeStamp : s > r.lStartTimeStamp)) match.add(d.stRunTrack);
            }
            Comparator<RunTrack> byStart = Comparator.comparingLong(t -> t.lStartTime);
            match.sort(r.bDesc ? byStart.reversed() : byStart);
            for (RunTrack t : match) {
                if (out.vDatas.size() >= r.lMaxNum) break;
                out.vDatas.add(new SimpleRunTrack(t.sTrackId, t.lStartTime, t.fDistance, t.lDuration, t.iCalories,
                        t.country, t.device_name, t.device_type));
                out.lLastTimeStamp = t.lStartTime;
            }
            out.iChangeRemains = match.size() - out.vDatas.size();
        }
        rsp.put("", out.iRetCode);
        rsp.put("stRsp", out);
    }

    private void getRunTrackDetail(UniPacket req, UniPacket rsp) {
        GetRunTrackDetailReq r = req.getByClass("stReq", new GetRunTrackDetailReq());
        Account a = account(r.stAccoutInfo);
        GetRunTrackDetailRsp out = new GetRunTrackDetailRsp(0, new ArrayList<GetRunTrackDetailRspItem>());
        if (a == null) {
            out.iRetCode = ERR_NO_ACCOUNT;
        } else if (r.vTrackId != null) {
            for (String id : r.vTrackId) {
                GetRunTrackDetailRspItem item = new GetRunTrackDetailRspItem(E_RUNTRACK_RETCODE._E_RUNTRACK_INVALID_PARAM, null);
                for (RunTrackData d : a.runs) {
                    if (d.stRunTrack.sTrackId.equals(id)) item = new GetRunTrackDetailRspItem(0, d);
                }
                out.vRsp.add(item);
            }
        }
        rsp.put("", out.iRetCode);
        rsp.put("stRsp", out);
    }

    private void getRunRecord(UniPacket req, UniPacket rsp) {
        GetRunRecordReq r = req.getByClass("stReq", new GetRunRecordReq());
        Account a = account(r.stAccoutInfo);
        GetRunRecordRsp out = new GetRunRecordRsp(0, new RunRecord(0f));
        if (a == null) {
            out.iRetCode = ERR_NO_ACCOUNT;
        } else {
            for (RunTrackData d : a.runs) {
                if (d.stRunTrack.device_type == r.iDeviceType) out.stRunRecord.ftotalDistance += d.stRunTrack.fDistance;
            }
        }
        rsp.put("", out.iRetCode);
        rsp.put("stRsp", out);
    }

    // ---- pace_sport_track: account under "auth", request under "req", response under "rsp" ----

    private void addRide(UniPacket req, UniPacket rsp) {
        RomAccountReq auth = req.getByClass("auth", new RomAccountReq());
        AddRideReq r = req.getByClass("req", new AddRideReq());
        Account a = account(auth.stRomAccountInfo);
        AddRideRsp out = new AddRideRsp();
        if (a == null) {
            out.ret = ERR_NO_ACCOUNT;
        } else if (r.track == null) {
            out.ret = E_RUNTRACK_RETCODE._E_RUNTRACK_INVALID_PARAM;
        } else {
            // a track carrying the id of one of this account's rides updates that ride
            if (!a.rides.removeIf(t -> t.track_id == r.track.track_id)) r.track.track_id = nextId++;
            a.rides.add(r.track);
            out.track_id = r.track.track_id;
        }
        rsp.put("", out.ret);
        rsp.put("rsp", out);
    }

    /**
     * Newest start time first. position is "" for the first page, else the cursor answered with the
     * previous page ("startTime:trackId" of its last ride); page_size rides per page.
     */
    private void getRideList(UniPacket req, UniPacket rsp) {
        RomAccountReq auth = req.getByClass("auth", new RomAccountReq());
        GetRideListReq r = req.getByClass("req", new GetRideListReq());
        Account a = account(auth.stRomAccountInfo);
        GetRideListRsp out = new GetRideListRsp();
        out.data_list = new ArrayList<RideTrack>();
        out.position = r.position == null ? "" : r.position;
        if (a == null) {
            out.ret = ERR_NO_ACCOUNT;
        } else {
            long curStart = Long.MAX_VALUE, curId = Long.MAX_VALUE;
            if (!out.position.isEmpty()) {
                String[] p = out.position.split(":");
                curStart = Long.parseLong(p[0]);
                curId = Long.parseLong(p[1]);
            }
            List<RideTrack> match = new ArrayList<>();
            for (RideTrack t : a.rides) {
                if (t.start_time < curStart || (t.start_time == curStart && t.track_id < curId)) match.add(t);
            }
            match.sort(Comparator.comparingLong((RideTrack t) -> t.start_time).thenComparingLong(t -> t.track_id).reversed());
            for (RideTrack t : match) {
                if (out.data_list.size() >= r.page_size) break;
                out.data_list.add(t);
                out.position = t.start_time + ":" + t.track_id;
            }
            out.has_more = match.size() > out.data_list.size() ? 1 : 0;
        }
        rsp.put("", out.ret);
        rsp.put("rsp", out);
    }

    // ---- pace_sport_step: request under "req", response under "rsp", return code under "" ----

    private void uploadStep(UniPacket req, UniPacket rsp) {
        UploadStepReq r = req.getByClass("req", new UploadStepReq());
        Account a = account(r.stRomAccountInfo);
        UploadStepRsp out = new UploadStepRsp();
        if (a == null) {
            out.result = ERR_NO_ACCOUNT;
        } else if (r.vtStepPerDay != null) {
            for (Object o : r.vtStepPerDay) a.steps.put(((StepPerDay) o).timeStamp, (StepPerDay) o);
        }
        rsp.put("", out.result);
        rsp.put("rsp", out);
    }

    /** The stored days with startTimeStamp <= timeStamp <= endTimeStamp, oldest first. */
    private void downloadStep(UniPacket req, UniPacket rsp) {
        DownloadStepReq r = req.getByClass("req", new DownloadStepReq());
        Account a = account(r.stRomAccountInfo);
        DownloadStepRsp out = new DownloadStepRsp();
        out.vtStepPerDay = new ArrayList();
        int ret = 0;
        if (a == null) {
            ret = ERR_NO_ACCOUNT;
        } else if (r.startTimeStamp <= r.endTimeStamp) {
            out.vtStepPerDay.addAll(a.steps.subMap(r.startTimeStamp, true, r.endTimeStamp, true).values());
        }
        rsp.put("", ret);
        rsp.put("rsp", out);
    }

    /** Stored by day and band (lDay, sMacId); a later upload of the same day and band replaces it. */
    private void uploadHealthState(UniPacket req, UniPacket rsp) {
        UploadHealthStateReq r = req.getByClass("req", new UploadHealthStateReq());
        Account a = account(r.stRomAccountInfo);
        UploadHealthStateRsp out = new UploadHealthStateRsp();
        if (a == null) {
            out.iRetCode = ERR_NO_ACCOUNT;
        } else if (r.vtHealthStates != null) {
            for (Object o : r.vtHealthStates) {
                HealthStateByDay h = (HealthStateByDay) o;
                a.health.put(String.format("%020d|%s", h.lDay, h.sMacId), h);
            }
        }
        rsp.put("", out.iRetCode);
        rsp.put("rsp", out);
    }

    /**
     * The stored days with lStartDay <= lDay <= lEndDay, oldest first, at most iBatchSize of them;
     * iRemains counts the rest and lLastDay is the day of the last one answered.
     */
    private void downloadHealthState(UniPacket req, UniPacket rsp) {
        DownloadHealthStateReq r = req.getByClass("req", new DownloadHealthStateReq());
        Account a = account(r.stRomAccountInfo);
        DownloadHealthStateRsp out = new DownloadHealthStateRsp();
        out.vtStates = new ArrayList();
        if (a == null) {
            out.iRetCode = ERR_NO_ACCOUNT;
        } else {
            for (HealthStateByDay h : a.health.values()) {
                if (h.lDay < r.lStartDay || h.lDay > r.lEndDay) continue;
                if (out.vtStates.size() < r.iBatchSize) {
                    out.vtStates.add(h);
                    out.lLastDay = h.lDay;
                } else {
                    out.iRemains++;
                }
            }
        }
        rsp.put("", out.iRetCode);
        rsp.put("rsp", out);
    }

    // ---- pace_profile ----

    private void getUtcTime(UniPacket req, UniPacket rsp) {
        long clientSec = req.getByClass("client_time", 0L);
        rsp.put("", 0);
        rsp.put("rsp", new GetUtcTimeRsp(System.currentTimeMillis() / 1000, clientSec));
    }

    // ---- pace_device: device id and account as plain values, return code under "" ----

    /** The registered device type and the device's QR ticket, issued on its first request and kept. */
    private void getDeviceQrCode(UniPacket req, UniPacket rsp) {
        String deviceId = req.getByClass("deviceId", "");
        String account = req.getByClass("account", "");
        String type = deviceTypes.get(deviceId);
        int ret = account == null || account.isEmpty() ? ERR_NO_ACCOUNT
                : type == null ? E_RUNTRACK_RETCODE._E_RUNTRACK_INVALID_PARAM : 0;
        rsp.put("", ret);
        if (ret == 0) {
            rsp.put("deviceType", type);
            rsp.put("qrcode", qrTickets.computeIfAbsent(deviceId, k -> UUID.randomUUID().toString()));
        }
    }
}
