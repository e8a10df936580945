/*
 * Carries riding data between the phone and the band. The request methods send commands to the
 * band while it is connected, and doCommand decodes the band's replies and hands records and way
 * points to the registered RidingHistoryCallback. Heart rate samples take a separate path. The
 * constructor registers the single instance with HistoryDataHandler, whose updates go through
 * processRidingHRHistory. They reach the HeartHistoryCallback only after a heart request has set
 * mReadingHeartHistory. Each kind of callback is held once, and a new setter call replaces the
 * previous one.
 */
package com.alvalin.devicemanager.band.healthkit.riding.controller;

import TRom.privivo.RideWayPoint;

import com.alvalin.devicemanager.band.healthkit.riding.model.HeartRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;
import com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataReq;
import com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataResp;
import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.devicemanager.healthkit.datahandler.HistoryDataHandler;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.util.ArrayList;
import java.util.List;

import norvaria.BandSportArg;
import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import qrom.component.log.QRomLog;

import tws.component.log.TwsLog;

public class BandRidingHistoryManager implements HistoryDataHandler.IHeartHistoryUpdate,ICommandHandler{

    private static final String LOG_TAG = BandRidingHistoryManager.class.getSimpleName();

    private HeartHistoryCallback mHeartCallback;
    private RidingHistoryCallback mRidingCallback;

    /**
     * Set by a heart request (type 2) and cleared by the first non-empty heart batch after it, so
     * one batch per request reaches mHeartCallback; batches that arrive while it is false are
     * dropped.
     */
    private boolean mReadingHeartHistory;

    public interface HeartHistoryCallback{
        void onHeartHistoryLoaded(int nResult, ArrayList<HeartRecord> heartRecords);
    }

    public interface RidingHistoryCallback{
        void onRidingRecordLoadFromBand(int nResult, List<RidingRecord> ridingRecords);
        void onRidingHistoryLoadFromBand(int nResult, List<RideWayPoint> ridingWayPoints);
    }

    /**
     * Registering here ties the heart history listener to the singleton: it is added once, when
     * the holder class first loads.
     */
    private BandRidingHistoryManager(){
        HistoryDataHandler.getInstance().registerHeartHistoryListener(this);
    }

    private static final class SingletonHolder{
        private static final BandRidingHistoryManager INSTANCE = new BandRidingHistoryManager();
    }

    /**
     * SingletonHolder is loaded on the first call, so the instance and its listener registration
     * are created lazily and only once, under the JVM's class-initialisation lock.
     */
    public static BandRidingHistoryManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * 同步手环运动记录轨迹, 发10073
     */
    public void requestRidingRecordFromBand(){
        // When the band is not connected nothing is sent and the riding callback is told at once,
        // with result -10001 and a null list; otherwise the answer arrives later as command 10074
        // through doCommand.
        boolean bandStatus = BDeviceManager.getInstance().ismConnectStatus();
        TwsLog.d(LOG_TAG, "[getRidingRecordFromBand] bandStatus=" + bandStatus);
        if (bandStatus) {
            BandRidingRecordDataReq req = new BandRidingRecordDataReq(10, 0);
            MsgSender.getInstance().sendObjectWithoutJce(10073, req, null);
        }else {
            mRidingCallback.onRidingRecordLoadFromBand(-10001, null);
        }
    }

    /**
     * 同步手环运动历史, 类型两种：骑行轨迹（1，发10075）和心率（2，发10038）
     * @param startTime ms
     * @param endTime ms
     * @param hrType 1 or 2
     */
    public void requestRidingHistoryFromBand(long startTime, long endTime, int hrType) {
		// Only type 1 reports a disconnected band (-10001, null list); a type 2 request to a
		// disconnected band, or any other type, sends nothing and reports nothing.
		boolean bandStatus = BDeviceManager.getInstance().ismConnectStatus();
        TwsLog.d(LOG_TAG, "[getRidingOrHRHistoryFromBand] bandStatus=" + bandStatus+", startTime = "+startTime + ", endTime = " + endTime
        + ", type = " + hrType);
        if(bandStatus) {
            long startTimeMs = RidingDataConverter.truncateToMinute(startTime,true);
            long endTimeMs = RidingDataConverter.truncateToMinute(endTime,false);
            TwsLog.d(LOG_TAG, "[getRidingOrHRHistoryFromBand] after replace startTime = "+startTimeMs + ", endTime = " + endTimeMs
                    + ", type = " + hrType);
            // Milliseconds become whole seconds in an int for BandSportArg, and the remainder is
            // dropped: 90,500 ms gives 90.
            int startTimeSec = (int) (startTimeMs / 1000L);
            int endTimeSec = (int) (endTimeMs / 1000L);
            BandSportArg arg = new BandSportArg(0, startTimeSec, endTimeSec);
            if(hrType == 1) {
                MsgSender.getInstance().sendObjectWithoutJce(10075, arg, null);
            }
            else if(hrType == 2){
                // The flag is set before the heart request goes out, as the reply may come back
                // at once. processRidingHRHistory forwards heart data only while it is set.
                mReadingHeartHistory = true;
                MsgSender.getInstance().sendObjectWithoutJce(10038, arg, null);
            }
        }else if(hrType == 1) {
            mRidingCallback.onRidingHistoryLoadFromBand(-10001, null);
        }
    }

    public void setHeartHistoryCallback(HeartHistoryCallback callback){
        mHeartCallback = callback;
    }

    public void setRidingCallback(RidingHistoryCallback callback){
        mRidingCallback = callback;
    }

    public void processRidingHRHistory(ArrayList<SportsHistoryItem> historyItems){
        TwsLog.d(LOG_TAG, "[processRidingHRHistory] isReadingHRHistory = " + mReadingHeartHistory);
        // Empty or null input is only logged and leaves the flag as it is, so a pending heart
        // request still waits for a real batch.
        if(historyItems == null || historyItems.size() == 0){
            TwsLog.d(LOG_TAG, "[processRidingHRHistory] historyItems = null");
        } else {
            if(mReadingHeartHistory) {
                // The flag is cleared before the callback, so a second batch that arrives without
                // a new request is ignored.
                mReadingHeartHistory = false;
                ArrayList<HeartRecord> ridingHeartratePoints = RidingDataConverter.toBandHeartratePoints(historyItems);
                if (mHeartCallback != null) {
                    TwsLog.d(LOG_TAG, "[processRidingHRHistory] mIRidingHRHistoryFromBandCallback do calllback");
                    mHeartCallback.onHeartHistoryLoaded(0, ridingHeartratePoints);
                }
            }
        }
    }


    @Override
    public boolean doCommand(TwsMsg msg, Device from) {
        // Command 10074 answers the record request, 10076 the way-point request and 10039 the
        // heart request; every other command is ignored, and the method returns false in every
        // case.
        TwsLog.d(LOG_TAG, "[doCommand] msg=" + msg.cmd());
        switch (msg.cmd()) {
            case 10074:
                handleRidingRecordRsp(msg, from);
                break;
            case 10076:
            case 10039:
                handleRidingHistoryRsp(msg);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onUpdateHeartRateHistory(ArrayList<SportsHistoryItem> historyItems) {
        TwsLog.d(LOG_TAG, "[onUpdateHeartRateHistory] ");
        if(historyItems != null && historyItems.size() != 0){
            processRidingHRHistory(historyItems);
        }
    }

    private void handleRidingRecordRsp(TwsMsg msg, Device from){
        // The reply payload is decoded from the message's JCE stream; display fills desc only for
        // the log line.
        JceInputStream jceInputStream = msg.getInputStreamUTF8();
        BandRidingRecordDataResp bandRidingRecordDataResp = new BandRidingRecordDataResp();
        bandRidingRecordDataResp.readFrom(jceInputStream);
        StringBuilder desc = new StringBuilder();
        bandRidingRecordDataResp.display(desc, 1);
        QRomLog.d(LOG_TAG, "bandRidingRecordDataResp = " + desc.toString());
        // The callback gets the reply's own ret code, not a fixed 0, together with the converted
        // records.
        List<RidingRecord> ridingRecords = RidingDataConverter.fromRecordDataItems(bandRidingRecordDataResp.vRidingRecordDataItem);
        if (mRidingCallback != null) {
            TwsLog.d(LOG_TAG, "[handleCmdRidingRecordRsp] do calllback, newRidingDataDBItems.size = " + ridingRecords.size());
            mRidingCallback.onRidingRecordLoadFromBand(bandRidingRecordDataResp.ret, ridingRecords);
        }
    }

    private void handleRidingHistoryRsp(TwsMsg msg){
        int cmd = msg.cmd();
        QRomLog.d(LOG_TAG, "handleCmdRidingOrHRHistoryRecordRsp cmd = " + cmd);
        JceInputStream jceInputStream = msg.getInputStreamUTF8();
        SportsHistory ridingsportsHistory = new SportsHistory();
        ridingsportsHistory.readFrom(jceInputStream);
        StringBuilder sportsHistoryAfterDisplay = new StringBuilder();
        ridingsportsHistory.display(sportsHistoryAfterDisplay, 1);
        QRomLog.d(LOG_TAG, "ridingsportsHistory=" + sportsHistoryAfterDisplay.toString());

        // Only the 10076 way-point reply is passed on, always with result 0; a 10039 reply is
        // decoded and logged here but goes no further, since heart data is forwarded only by
        // processRidingHRHistory.
        ArrayList<SportsHistoryItem> ridingHistory = ridingsportsHistory.vtHistoryItem;
        if (msg.cmd() == 10076) {
            List<RideWayPoint> ridingDataItemList = RidingDataConverter.toWayPoints(ridingHistory);
            if (mRidingCallback != null) {
                TwsLog.d(LOG_TAG, "[handleCmdRidingOrHRHistoryRecordRsp] mIRidingRecordFromBandCallback do calllback");
                mRidingCallback.onRidingHistoryLoadFromBand(0, ridingDataItemList);
            }
        } else if (msg.cmd() == 10039) {
        }
    }

}
