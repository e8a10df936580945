/*
 * Sends ride-list queries and ride uploads through one shared RideWupService client, then routes
 * each asynchronous reply to the callback registered for it. All three public list methods build a
 * GetRideListReq and hand it to sendRideListRequest with a request type. A per-request
 * RideListResponseHandler carries that type back, and dispatchRideList or dispatchError uses it to
 * choose the callback method. Every request carries a RomAccountReq that is rebuilt on each call
 * from the cached base info and the logged-in account. The callback fields are read when a reply
 * arrives, not when the request is sent.
 */
package com.alvalin.devicemanager.band.healthkit.riding.controller;

import TRom.RomAccountInfo;
import TRom.RomAccountReq;
import TRom.RomBaseInfo;
import TRom.privivo.AddRideReq;
import TRom.privivo.AddRideRsp;
import TRom.privivo.GetRideListReq;
import TRom.privivo.GetRideListRsp;
import TRom.privivo.RideTrack;
import TRom.privivo.RideWupService;

import android.os.RemoteException;

import com.tencent.running.aidl.AccountInfo;
import com.tencent.tws.phoneside.account.AccountManager;

import qrom.component.log.QRomLog;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.RomBaseInfoBuilder;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupOption;

import tws.component.log.TwsLog;

/**
 * <code>RidingRequestClient</code> 是跟服务端进行交互的核心类，它也是单例的，提供以下功能：
 *
 * <ul>
 * <li>拉取历史记录：{@link #requestRidingRecords(long, String, int, int, int)}</li>
 * <li>拉取历史记录列表：{@link #requestRideListPage(String, int, int, int)}</li>
 * <li>同步数据：{@link #requestFirstPullRecords(String, int, int, int)}</li>
 * <li>上报数据：{@link #pushRidingTrack(RideTrack)}</li>
 * </ul>
 */
public class RidingRequestClient {

    private static final String TAG = RidingRequestClient.class.getSimpleName();

    // 请求类型
    private static final int TYPE_RIDE_PAGE = 0;
    private static final int TYPE_RIDE_LIST = 1;
    private static final int TYPE_FIRST_PULL = 2;

    /**
     * Receives first-pull and upload outcomes. It is called without a null check, so it has to be
     * set before those replies come back.
     */
    private SyncCallback syncCallback;
    /**
     * Receives the TYPE_RIDE_LIST and TYPE_RIDE_PAGE results; while it is null, those results are
     * dropped.
     */
    private RideListCallback rideListCallback;


    /**
     * Shared by every list request and every upload.
     */
    private RideWupService wupClient = new RideWupService("pace_sport_track");
    /**
     * One option instance of type WUP_NORMAL_REQUEST is reused for every list and upload call.
     */
    private AsyncWupOption requestOption =
            new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST, null);
    /**
     * Filled lazily by getBaseInfo, then kept for the life of the singleton.
     */
    private RomBaseInfo baseInfo;

    /**
     * Private, so the only instance is the one created by RidingRequestClientHolder.
     */
    private RidingRequestClient() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * only once, and JVM class initialization makes this thread-safe.
     */
    public static RidingRequestClient getInstance() {
        return RidingRequestClient.RidingRequestClientHolder.INSTANCE;
    }

    /**
     * Maps a request type to its failure callback. TYPE_RIDE_LIST goes to onRideListError,
     * TYPE_RIDE_PAGE to onRideListFailure, and TYPE_FIRST_PULL to syncCallback.onPullError.
     * Unknown types are ignored.
     */
    private void dispatchError(int operType, int errorCode) {
        switch (operType) {
            case TYPE_RIDE_LIST:
                if (rideListCallback != null) {
                    rideListCallback.onRideListError(errorCode);
                }
                break;
            case TYPE_RIDE_PAGE:
                if (rideListCallback != null) {
                    rideListCallback.onRideListFailure(errorCode);
                }
                break;
            case TYPE_FIRST_PULL:
                syncCallback.onPullError(errorCode);
                break;
            default:
                // do nothing
        }
    }

    /**
     * Logs the whole response, then maps the type to a success callback. Only TYPE_RIDE_LIST
     * forwards the timestamp, TYPE_RIDE_PAGE forwards the page size, and TYPE_FIRST_PULL forwards
     * the response alone.
     */
    private void dispatchRideList(int operType, GetRideListRsp response, long timestamp, int pageSize) {
        StringBuilder sb = new StringBuilder();
        response.display(sb, 1);
        TwsLog.d(TAG, "handleGetRidingTrackListSuc GetRideListRsp = " + sb.toString());
        switch (operType) {
            case TYPE_RIDE_LIST:
                if (rideListCallback != null) {
                    rideListCallback.onRideListSynced(response, timestamp, pageSize);
                }
                break;
            case TYPE_RIDE_PAGE:
                if (rideListCallback != null) {
                    rideListCallback.onRideListPage(response, pageSize);
                }
                break;
            case TYPE_FIRST_PULL:
                syncCallback.onFirstPullSuccess(response);
                break;
            default:
                // do nothing
        }
    }

    /**
     * Common send path for the three list requests. The reply arrives later on the handler, not
     * inside this call.
     */
    private void sendRideListRequest(GetRideListReq request, int operType, long timestamp, int pageSize) {
        TwsLog.d(TAG, "[reqRidingRecords] type = " + operType);
        try {
            // Each request gets its own handler holding its type, timestamp and pageSize, so
            // overlapping requests dispatch with their own values.
            RideListResponseHandler handler = new RideListResponseHandler(operType, timestamp, pageSize);
            // buildAccountReq runs on every send, so the next request picks up a change of login.
            wupClient.getRideList(buildAccountReq(), request, handler, requestOption);
        } catch (WupException e) {
            // A request that cannot be sent reaches the caller as an error with its code.
            e.printStackTrace();
            TwsLog.d(TAG, "[reqRidingRecords] exception e=" + e.getMessage());
            dispatchError(operType, e.getErrorCode());
        }
    }


    private AddRideReq buildAddRideReq(RideTrack rideTrack) {
        return new AddRideReq(rideTrack);
    }

    private GetRideListReq buildGetRideListReq(String position, int sortType, int pageSize, int pageIndex) {
        return new GetRideListReq(position, sortType, pageSize, pageIndex);
    }

    // 构建请求的账号信息.
    private AccountInfo buildAccountInfo()
            throws RemoteException {
        // Reads the logged-in account. A RemoteException from this call is left for
        // buildRomAccountInfo to handle.
        RomAccountInfo accountInfo = AccountManager.getInstance().getLoginAccountIdInfo();

        // With no login this returns null rather than an empty AccountInfo.
        if (accountInfo == null) {
            return null;
        }

        AccountInfo info = new AccountInfo();
        info.seteRomAccountType(accountInfo.getERomAccountType());
        info.seteRomTokenType(accountInfo.getERomTokenType());
        info.setiTokenAppId(accountInfo.getITokenAppId());
        info.setsAccount(accountInfo.getSAccount());
        info.setsUnionId(accountInfo.getSUnionId());
        info.setsAccountToken(accountInfo.getSAccountToken());

        return info;
    }

    // 构建请求的账号信息.
    private RomAccountInfo buildRomAccountInfo() {
        // Converts AccountInfo back into RomAccountInfo using the same six fields, so the net
        // effect is a field copy of the logged-in account.
        AccountInfo accountInfo = null;
        try {
            accountInfo = buildAccountInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (accountInfo == null) {
            QRomLog.d(TAG, "AccountInfo is null");
            // A null here makes buildAccountReq send a request whose account info is null.
            return null;
        }

        RomAccountInfo info = new RomAccountInfo();
        info.setERomAccountType(accountInfo.geteRomAccountType());
        info.setERomTokenType(accountInfo.geteRomTokenType());
        info.setSAccount(accountInfo.getsAccount());
        info.setSUnionId(accountInfo.getsUnionId());
        info.setITokenAppId(accountInfo.getiTokenAppId());
        info.setSAccountToken(accountInfo.getsAccountToken());

        return info;
    }


    /**
     * Sends a TYPE_RIDE_LIST request; a null nextPosition is sent as an empty string. Example:
     * requestRidingRecords(t, null, 0, 10, 1) sends position "" with page size 10, and a
     * successful reply later calls onRideListSynced(rsp, t, 10).
     */
    public void requestRidingRecords(long timestamp, String nextPosition, int sortType,
                                     int pageSize, int pageIndex) {
        String position = nextPosition;
        if (nextPosition == null) {
            position = "";
        }
        GetRideListReq req = buildGetRideListReq(position, sortType, pageSize, pageIndex);
        sendRideListRequest(req, TYPE_RIDE_LIST, timestamp, pageSize);
    }

    /**
     * 上传轨迹数据
     *
     * @param rideTrack 待上传的轨迹数据
     */
    public void pushRidingTrack(final RideTrack rideTrack) {
        final AddRideReq request = buildAddRideReq(rideTrack);
        // Captured before sending, so the success callback can pair the server's reply with the
        // local track.
        final long trackId = rideTrack.getTrack_id();
        TwsLog.d(TAG, "[syncPushLocalRidingRecords]");
        StringBuilder sb = new StringBuilder();
        request.display(sb, 1);
        TwsLog.d(TAG, "syncPushLocalRidingRecords = " + sb.toString());


        try {
            // The reply arrives on an anonymous AddRideCallback and reaches only syncCallback;
            // uploads never use rideListCallback.
            wupClient.addRide(buildAccountReq(), request, new RideWupService.AddRideCallback() {
                @Override
                public void onAddRideResult(RideWupService.AddRideResult result) {
                    int ret = result.getReturnCode();
                    int errCode = result.getErrorCode();
                    TwsLog.d(TAG, "[syncPushLocalRidingRecords] ret=" + ret + ", errCode=" + errCode);
                    // Success needs both the return code and the error code to be zero. Otherwise
                    // only errCode goes to onPushError.
                    if (ret == 0 && errCode == 0) {
                        syncCallback.onAddRideSuccess(result.getAddRideRsp(), trackId);
                    } else {
                        syncCallback.onPushError(errCode);
                    }
                }
            });
        } catch (WupException e) {
            // When the upload cannot be sent, the exception is logged and no callback is called.
            e.printStackTrace();
            TwsLog.d(TAG, "[syncPushLocalRidingRecords] exception e=" + e.getMessage());
        }

    }

    /**
     * Replaces any earlier callback. The latest one set also receives replies to requests already
     * in flight.
     */
    public void setSyncCallback(SyncCallback cb) {
        this.syncCallback = cb;
    }

    public void setRideListCallback(RideListCallback cb) {
        this.rideListCallback = cb;
    }


    /**
     * Sends a TYPE_RIDE_PAGE request; a null position becomes "". The timestamp is fixed at 0
     * because onRideListPage does not take one.
     */
    public void requestRideListPage(String nextPosition, int sortType, int pageSize, int pageIndex) {
        String position = nextPosition;
        if (nextPosition == null) {
            position = "";
        }
        GetRideListReq req = buildGetRideListReq(position, sortType, pageSize, pageIndex);
        sendRideListRequest(req, TYPE_RIDE_PAGE, 0, pageSize);
    }

    /**
     * Sends a TYPE_FIRST_PULL request. nextPosition is passed on unchanged, so here a null stays
     * null, unlike in the other two list requests.
     */
    public void requestFirstPullRecords(String nextPosition, int sortType, int pageSize, int pageIndex) {
        GetRideListReq req = buildGetRideListReq(nextPosition, sortType, pageSize, pageIndex);
        sendRideListRequest(req, TYPE_FIRST_PULL, 0, pageSize);
    }

    /**
     * Builds a new header on every call from the cached base info and the current account. The
     * account part is null when buildRomAccountInfo finds no login.
     */
    public RomAccountReq buildAccountReq() {
        RomBaseInfo baseInfo = getBaseInfo();
        RomAccountInfo accountInfo = buildRomAccountInfo();


        RomAccountReq accountReq = new RomAccountReq();
        accountReq.setStRomBaseInfo(baseInfo);
        accountReq.setStRomAccountInfo(accountInfo);

        return accountReq;
    }

    /**
     * Built on the first call and reused for every later request.
     */
    public RomBaseInfo getBaseInfo() {
        if (baseInfo == null) {
            baseInfo = new RomBaseInfoBuilder().build();
        }
        return baseInfo;
    }

    /**
     * 同步数据回调
     */
    public interface SyncCallback {

        /**
         * Called when a first pull fails, whether the send threw or the server returned nonzero
         * codes.
         */
        void onPullError(int errorCode);

        /**
         * Called with the server's error code when an upload reply is not a success.
         */
        void onPushError(int errcode);

        /**
         * trackId is the id the track had when it was sent, not the id in the response.
         */
        void onAddRideSuccess(AddRideRsp response, long trackId);

        void onFirstPullSuccess(GetRideListRsp response);
    }

    /**
     * 拉取历史纪录回调
     */
    public interface RideListCallback {

        /**
         * Reply to requestRidingRecords, carrying the timestamp and page size that request was
         * sent with.
         */
        void onRideListSynced(GetRideListRsp response, long timestamp, int pageSize);

        /**
         * Failure of requestRidingRecords.
         */
        void onRideListError(int errorCode);

        /**
         * Reply to requestRideListPage.
         */
        void onRideListPage(GetRideListRsp response, int pageSize);

        /**
         * Failure of requestRideListPage.
         */
        void onRideListFailure(int errorCode);
    }

    /**
     * A non-static inner class, so it can call the outer dispatch methods. Each instance fixes the
     * type, timestamp and page size of one request.
     */
    private class RideListResponseHandler implements RideWupService.GetRideListCallback {


        private int operType;
        private long timestamp;
        private int pageSize;

        private RideListResponseHandler(int operType, long timestamp, int pageSize) {
            this.operType = operType;
            this.timestamp = timestamp;
            this.pageSize = pageSize;
        }

        @Override
        public void onGetRideListResult(RideWupService.GetRideListResult result) {
            int ret = result.getReturnCode();
            int errCode = result.getErrorCode();
            TwsLog.d(TAG, "[onGetRideListCallback] mOperType=" + operType + "ret=" + ret + "errCode=" + errCode);
            // Both codes must be zero for a success. Any other pair routes only errCode onward, so
            // a return code of 3 with errCode 0 reports error code 0.
            if (ret == 0 && errCode == 0) {
                dispatchRideList(operType, result.getRideListRsp(), timestamp, pageSize);
            } else {
                dispatchError(operType, errCode);
            }
        }
    }


    /**
     * Holder idiom: INSTANCE is created when this class first loads, during the first getInstance
     * call.
     */
    private static final class RidingRequestClientHolder {

        private static final RidingRequestClient INSTANCE = new RidingRequestClient();
    }
}
