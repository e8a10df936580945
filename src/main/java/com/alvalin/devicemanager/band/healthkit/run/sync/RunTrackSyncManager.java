/*
 * Client for the run-track service through the WUP proxy: it fetches track lists, track details
 * and run records, and it commits local tracks. Each request is built from a lazily cached
 * RomBaseInfo plus account info read from AccountManager at call time. The sync methods block on
 * the caller's thread and return what the output wrapper holds. The async methods report through
 * one DetailListener and one ListListener, which must be set before a result arrives for it to be
 * received. List pulls are tagged as home or history so that results reach the matching listener
 * method, and auth or token-timeout codes on list pulls trigger a login token refresh.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;
import TRom.run.CommitRunTrackReq;
import TRom.run.CommitRunTrackRsp;
import TRom.run.E_RUNTRACK_RETCODE;
import TRom.run.GetRunRecordReq;
import TRom.run.GetRunRecordRsp;
import TRom.run.GetRunTrackDetailReq;
import TRom.run.GetRunTrackDetailRsp;
import TRom.run.GetRunTrackDetailRspItem;
import TRom.run.GetRunTrackListReq;
import TRom.run.GetRunTrackListRsp;
import TRom.run.RunTrack;
import TRom.run.RunTrackData;
import TRom.run.RunTrackDeviceType;

import android.os.RemoteException;

import com.tencent.running.aidl.AccountInfo;
import com.tencent.tws.phoneside.account.AccountManager;

import java.util.ArrayList;
import java.util.Iterator;

import qrom.component.log.QRomLog;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.OutWrapper;
import qrom.component.wup.apiv2.RomBaseInfoBuilder;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupOption;

import tws.component.log.TwsLog;

public class RunTrackSyncManager {

    /**
     * Tags carried by ListWupCallback so that notifyListResult and notifyError choose the home or
     * history listener method.
     */
    private static final int OPER_HISTORY_PULL = 1;
    private static final int OPER_HOME_PULL = 0;
    private static final String LOG_TAG = RunTrackSyncManager.class.getSimpleName();
    private RomBaseInfo baseInfo;
    /**
     * Single listener slots: a setter replaces the previous listener, and while a slot is null the
     * results of that kind are dropped.
     */
    private DetailListener detailListener;
    private ListListener listListener;
    /**
     * One request option object shared by every call this class makes.
     */
    private AsyncWupOption wupOption = new AsyncWupOption(
            WupOption.WupType.WUP_NORMAL_REQUEST, null);
    private TRom.run.RunTrackService wupProxy = new TRom.run.RunTrackService("runtrack");

    private RunTrackSyncManager() {
    }

    /**
     * Home pulls and synchronous pulls pass 0 as startTs; history pulls pass the caller's
     * timestamp. The account part is null when no login is available.
     */
    private GetRunTrackListReq buildListReq(long startTs, long maxNum) {
        RomBaseInfo romBaseInfo = getBaseInfo();
        RomAccountInfo romAccountInfo = buildRomAccountInfo();
        int reqType = 1;
        int isKeepAlive = 0;
        return new GetRunTrackListReq(romBaseInfo, romAccountInfo, maxNum, startTs, true, isKeepAlive, reqType);
    }

    /**
     * Copies the logged-in account from AccountManager into an AccountInfo and returns null when
     * no login is present.
     */
    private AccountInfo buildAccountInfo() throws RemoteException {
        RomAccountInfo romAccountInfo = AccountManager.getInstance().getLoginAccountIdInfo();

        if (romAccountInfo == null) {
            return null;
        } else {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.seteRomAccountType(romAccountInfo.getERomAccountType());
            accountInfo.seteRomTokenType(romAccountInfo.getERomTokenType());
            accountInfo.setiTokenAppId(romAccountInfo.getITokenAppId());
            accountInfo.setsAccount(romAccountInfo.getSAccount());
            accountInfo.setsUnionId(romAccountInfo.getSUnionId());
            accountInfo.setsAccountToken(romAccountInfo.getSAccountToken());
            return accountInfo;
        }
    }

    /**
     * Turns the AccountInfo back into a RomAccountInfo with the same six fields. A RemoteException
     * or a missing login leaves the request with a null account, which is only logged.
     */
    private RomAccountInfo buildRomAccountInfo() {
        AccountInfo accountInfo = null;
        try {
            accountInfo = buildAccountInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        RomAccountInfo romAccountInfo = null;
        if (accountInfo == null) {
            QRomLog.d(LOG_TAG, "AccountInfo is null");
        } else {
            romAccountInfo = new RomAccountInfo();
            romAccountInfo.setERomAccountType(accountInfo.geteRomAccountType());
            romAccountInfo.setERomTokenType(accountInfo.geteRomTokenType());
            romAccountInfo.setSAccount(accountInfo.getsAccount());
            romAccountInfo.setSUnionId(accountInfo.getsUnionId());
            romAccountInfo.setITokenAppId(accountInfo.getiTokenAppId());
            romAccountInfo.setSAccountToken(accountInfo.getsAccountToken());
        }
        return romAccountInfo;
    }

    private GetRunTrackDetailReq buildSingleDetailReq(String trackId) {
        ArrayList<String> trackIds = new ArrayList<>();
        trackIds.add(trackId);
        return new GetRunTrackDetailReq(getBaseInfo(), buildRomAccountInfo(), trackIds);
    }

    /**
     * Run records are requested for the band device type only.
     */
    private GetRunRecordReq buildRecordReq() {
        return new GetRunRecordReq(getBaseInfo(), buildRomAccountInfo(),
                RunTrackDeviceType.RunTrackDeviceType_Band.value());
    }

    private CommitRunTrackReq buildCommitReq(ArrayList<RunTrackData> data) {
        return new CommitRunTrackReq(getBaseInfo(), buildRomAccountInfo(), data, 0);
    }

    private GetRunTrackDetailReq buildDetailReq(ArrayList<String> trackIDs) {
        return new GetRunTrackDetailReq(getBaseInfo(), buildRomAccountInfo(), trackIDs);
    }

    /**
     * Only asks AccountManager to refresh the token; the failed request is not resent here, so it
     * must be requested again.
     */
    private void handleAuthError() {
        TwsLog.d(LOG_TAG, "[handleRunWupAuthErr]");
        AccountManager.getInstance().refreshLoginAccessToken();
    }

    public static RunTrackSyncManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only list pulls reach this method. Auth failure and token timeout first refresh the token
     * and are then still reported to the listener. Unknown operation types are ignored.
     */
    private void notifyError(int operationType, int errCode) {
        if (errCode == E_RUNTRACK_RETCODE.E_RUNTRACK_AUTH_FAILED.value() ||
                errCode == E_RUNTRACK_RETCODE.E_RUNTRACK_TOKEN_TIMEOUT.value()) {
            handleAuthError();
        }

        switch (operationType) {
            case OPER_HOME_PULL:
                if (listListener != null) {
                    listListener.onHomeError(errCode);
                }
                break;
            case OPER_HISTORY_PULL:
                if (listListener != null) {
                    listListener.onHistoryError(errCode);
                }
                break;
        }
    }

    /**
     * Passes the whole response to the home or history method; the response's own return code is
     * not checked here.
     */
    private void notifyListResult(int operationType, GetRunTrackListRsp rsqBody) {
        switch (operationType) {
            case OPER_HOME_PULL:
                if (listListener != null) {
                    listListener.onHomeLoaded(rsqBody);
                }
                break;
            case OPER_HISTORY_PULL:
                if (listListener != null) {
                    listListener.onHistoryLoaded(rsqBody);
                }
                break;
        }
    }

    /**
     * Asynchronous. The detail listener gets either the first returned track whose id equals
     * trackId, or onError, also with the code of a WupException when the request cannot be sent.
     */
    public void reqRunTrackDetail(final String trackId) {
        TwsLog.d(LOG_TAG, "[asyncRunRecordDetails] trackId=" + trackId);
        GetRunTrackDetailReq detailReq = buildSingleDetailReq(trackId);
        try {
            wupProxy.getRunTrackDetailAsync(detailReq, new TRom.run.RunTrackService.GetRunTrackDetailCallback() {

                @Override
                public void onResult(TRom.run.RunTrackService.GetRunTrackDetailResult result) {

                    // Both the transport result and the server error code must be 0 before any
                    // items are read.
                    if (result.getResultCode() == 0 && result.getErrorCode() == 0) {
                        Iterator<GetRunTrackDetailRspItem> iterator = result.getRsp().getVRsp().iterator();

                        RunTrack runTrack;
                        while (iterator.hasNext()) {
                            GetRunTrackDetailRspItem item = iterator.next();
                            // Items without track data are skipped instead of ending the loop.
                            runTrack = item.getStRunTrackData() == null ? null : item.getStRunTrackData().getStRunTrack();
                            // With no detail listener set, a match is ignored and the code falls
                            // through to the null-checked onError, so nothing is delivered.
                            if (runTrack != null && runTrack.getSTrackId().equals(trackId)
                                    && detailListener != null) {
                                detailListener.onRunTrack(runTrack);
                                // Returning here keeps onError from also firing after a match.
                                return;
                            }
                        }
                    }
                    // failed request, or no matching track delivered
                    if (detailListener != null) {
                        // When only the result code is non-zero, the error code passed here is 0.
                        detailListener.onError(result.getErrorCode());
                    }
                }
            }, wupOption);
        } catch (WupException wupException) {
            wupException.printStackTrace();
            TwsLog.d(LOG_TAG, "[asyncRunRecordDetails] occured WupException e=" + wupException.getMessage());
            // A send failure is reported on the calling thread before this method returns.
            if (detailListener != null) {
                detailListener.onError(wupException.getErrorCode());
            }
        }

    }

    /**
     * Blocks until the service answers. A null id list returns null without sending a request, and
     * a WupException is logged and also gives null.
     */
    public GetRunTrackDetailRsp syncGetRunTrackDetails(ArrayList<String> runTrackIDs) {
        TwsLog.d(LOG_TAG, "[syncGetRunRecordDetails] trackIds=" + runTrackIDs);
        GetRunTrackDetailRsp detailRsp = null;
        if (runTrackIDs != null) {
            GetRunTrackDetailReq detailReq = buildDetailReq(runTrackIDs);
            OutWrapper outWrapper = new OutWrapper();

            try {
                wupProxy.getRunTrackDetail(detailReq, outWrapper, wupOption);
                detailRsp = (GetRunTrackDetailRsp) outWrapper.getOut();
            } catch (WupException e) {
                e.printStackTrace();
                TwsLog.d(LOG_TAG, "[syncGetRunRecordDetails] occured WupException");
            }
        }
        return detailRsp;
    }

    /**
     * Blocking list pull from start time 0 for up to maxNum entries; returns null on a
     * WupException.
     */
    public GetRunTrackListRsp syncPullRunTracks(int maxNum) {
        TwsLog.d(LOG_TAG, "[syncPullRunRecords] count=" + maxNum);
        GetRunTrackListReq listReq = buildListReq(0, maxNum);
        OutWrapper outWrapper = new OutWrapper();
        try {
            wupProxy.getRunTrackList(listReq, outWrapper, wupOption);
            return (GetRunTrackListRsp) outWrapper.getOut();
        } catch (WupException e) {
            e.printStackTrace();
            TwsLog.d(LOG_TAG, "[syncPullRunRecords] exception " + e.getMessage());
        }
        return null;
    }

    /**
     * Blocking commit. After a caught WupException the wrapper is still read, so the return value
     * then depends on what the failed call left in it.
     */
    public CommitRunTrackRsp syncCommitLocalRunTracks(ArrayList<RunTrackData> runTrackDatas) {
        TwsLog.d(LOG_TAG, "[syncPushLocalRunRecords]");
        CommitRunTrackReq trackReq = buildCommitReq(runTrackDatas);
        OutWrapper outWrapper = new OutWrapper();

        try {
            wupProxy.commitRunTrack(trackReq, outWrapper, wupOption);
        } catch (WupException e) {
            e.printStackTrace();
            TwsLog.d(LOG_TAG, "[syncPushLocalRunRecords] exception e=" + e.getMessage());
        }
        return (CommitRunTrackRsp) outWrapper.getOut();
    }

    /**
     * Blocking record fetch, handled like the commit: the wrapper is read even after an exception.
     */
    public GetRunRecordRsp syncGetRunRecord() {
        TwsLog.d(LOG_TAG, "[syncGetRunRecord]");
        GetRunRecordReq runRecordReq = buildRecordReq();
        OutWrapper outWrapper = new OutWrapper();
        try {
            wupProxy.getRunRecord(runRecordReq, outWrapper, wupOption);
        } catch (WupException e) {
            e.printStackTrace();
            TwsLog.d(LOG_TAG, "[syncGetRunRecord] occured WupException e=" + e.getMessage());
        }
        return (GetRunRecordRsp) outWrapper.getOut();
    }

    /**
     * Asynchronous home pull from start time 0; the outcome arrives through the list listener's
     * home methods.
     */
    public void reqHomeRunTracks(int count) {
        TwsLog.d(LOG_TAG, "[reqHomeRunRecords] count=" + count);
        GetRunTrackListReq runTrackListReq = buildListReq(0L, count);
        try {
            wupProxy.getRunTrackListAsync(runTrackListReq,
                    new ListWupCallback(OPER_HOME_PULL), wupOption);
        } catch (WupException e) {
            e.printStackTrace();
            TwsLog.d(LOG_TAG, "[reqHomeRunRecords] exception e=" + e.getMessage());
            notifyError(OPER_HOME_PULL, e.getErrorCode());
        }
    }

    /**
     * Asynchronous history pull from startTs, reported through the list listener's history
     * methods. A send failure is passed to notifyError without its own log line.
     */
    public void reqHistoryRunTracks(long startTs, int maxNum) {
        TwsLog.d(LOG_TAG, "[reqHistoryRunRecords] start=" + startTs + "count=" + maxNum);
        GetRunTrackListReq runTrackListReq = buildListReq(startTs, maxNum);
        try {
            wupProxy.getRunTrackListAsync(runTrackListReq, new ListWupCallback(
                    OPER_HISTORY_PULL), wupOption);
        } catch (WupException e) {
            e.printStackTrace();
            notifyError(OPER_HISTORY_PULL, e.getErrorCode());
        }
    }

    /**
     * Built on first use and then reused by every request this class builds.
     */
    public RomBaseInfo getBaseInfo() {
        if (baseInfo == null) {
            baseInfo = new RomBaseInfoBuilder().build();
        }
        return baseInfo;
    }

    public void setDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setListListener(ListListener listListener) {
        this.listListener = listListener;
    }

    /**
     * Receives the outcome of reqRunTrackDetail: while a listener stays set, each call ends in
     * exactly one of these two methods.
     */
    public interface DetailListener {

        void onError(int error);

        void onRunTrack(RunTrack runTrack);
    }

    /**
     * Home pulls report to the two home methods and history pulls to the two history methods.
     */
    public interface ListListener {

        void onHistoryError(int errCode);

        void onHomeError(int errCode);

        void onHistoryLoaded(GetRunTrackListRsp rsqBody);

        void onHomeLoaded(GetRunTrackListRsp rsqBody);
    }

    private class ListWupCallback implements TRom.run.RunTrackService.GetRunTrackListCallback {

        private int operType;

        /**
         * The tag is fixed for each request, so its response is routed by how it was sent.
         */
        private ListWupCallback(int operationType) {
            operType = operationType;
        }

        @Override
        public void onResult(TRom.run.RunTrackService.GetRunTrackListResult result) {
            int ret = result.getResultCode();
            int errCode = result.getErrorCode();
            TwsLog.d(LOG_TAG, "[onGetRunTrackListCallback] mOperType=" + operType
                    + "ret=" + ret + "errCode=" + errCode);
            // Success needs both codes to be 0; otherwise errCode goes to notifyError and is 0
            // when only the result code failed.
            if (ret == 0 && errCode == 0) {
                notifyListResult(operType, result.getRsp());
            } else {
                notifyError(operType, errCode);
            }
        }
    }

    /**
     * The single instance is created when getInstance first touches this holder, and JVM class
     * initialisation makes that happen once.
     */
    private static final class SingletonHolder {

        private static final RunTrackSyncManager instance = new RunTrackSyncManager();
    }
}
