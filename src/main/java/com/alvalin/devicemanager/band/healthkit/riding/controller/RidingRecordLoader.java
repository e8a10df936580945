/*
 * Serves riding records to two consumers through one work thread. Home requests (what 1) and paged
 * history requests (what 0) first read RidingDatabase. When it has nothing, they fall back to
 * RidingRequestClient. Server replies arrive through the RideListCallback methods: onRideListPage
 * and onRideListFailure report to the home callback, onRideListSynced and onRideListError to the
 * records callback. The constructor starts the thread before it registers with the request client.
 */
package com.alvalin.devicemanager.band.healthkit.riding.controller;

import TRom.privivo.GetRideListRsp;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;

import java.util.List;

import tws.component.log.TwsLog;

/**
 * @brief 处理轨迹表分页查询请求及上报
 */
public class RidingRecordLoader implements RidingRequestClient.RideListCallback{
    private static final String LOG_TAG = RidingRecordLoader.class.getSimpleName();

    private HandlerThread mWorkThread;
    private Handler mWorkHandler;

    /**
     * One callback of each kind is held, and each setter replaces the previous one.
     */
    private RecordsCallback mRecordsCallback;
    private HomeRecordsCallback mHomeCallback;

    public interface RecordsCallback{
        void onRecordsLoaded(List<RidingRecord> records, boolean more);
        void onRecordsError(int ret, boolean more);
    }

    public interface HomeRecordsCallback {
        void onHomeRidingRecordsLoaded(List<RidingRecord> events);
        void onHomeRidingRecordsError(int ret);
    }

    private RidingRecordLoader(){
        initWorkThread();
        //setWebCallback
        RidingRequestClient.getInstance().setRideListCallback(this);
    }

    private static final class SingletonHolder{
        private static final RidingRecordLoader INSTANCE = new RidingRecordLoader();
    }

    public static RidingRecordLoader getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private Handler.Callback mWorkCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            TwsLog.d(LOG_TAG, "[mWorkCallback.handleMessage] msg=" + msg.what);
            switch (msg.what){
                case 0:
                    // The timestamp travels in msg.obj as a boxed Long and is read back through
                    // its string form; the count rides in arg1.
                    handleGetHistoryRecords(Long.valueOf(msg.obj.toString()), msg.arg1);
                    break;
                case 1:
                    handleGetHomeRecords(msg.arg1);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private void handleGetHomeRecords(int count){
        TwsLog.d(LOG_TAG, "[handleGetHomeRidingRecords] count=" + count);
        //先读取本地数据库
        List<RidingRecord> records = RidingDatabase.getInstance().queryRecords(0, count);
        // A non-null list goes to the home callback even when it is empty. Only null falls back to
        // the server, and only after the first sync; before it, the request ends with no callback.
        if (records != null){
            TwsLog.d(LOG_TAG, "[handleGetHomeRidingRecords] get cache from DB size=" + records.size());
            notifyHomeRecordsLoaded(records);
        }
        else{
            boolean isFirstSynced = RidingSyncState.getInstance().isFirstSynced();
            TwsLog.d(LOG_TAG, "[handleGetHomeRidingRecords] get cache from Wup firstSynced=" + isFirstSynced);
            if (isFirstSynced) {
                RidingRequestClient.getInstance().requestRideListPage("", 0, count, 1);
            }
        }
    }

    private void initWorkThread(){
        mWorkThread = new HandlerThread(LOG_TAG);
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), mWorkCallback);
    }

    public void requestHomeRecords(int count){
        // Posted to the work thread, so the database read never runs on the caller's thread.
        Message msg = mWorkHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = count;
        msg.sendToTarget();
    }

    public void requestHistoryRecords(long timestamp, int count){
        Message msg = mWorkHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = count;
        msg.obj = timestamp;
        msg.sendToTarget();
    }

    private void handleGetHistoryRecords(long timestamp, int count){
        TwsLog.d(LOG_TAG, "[handleGetHistoryRidingRecordsMsg] start=" + timestamp + ", count = " + count);
        //先读取本地
        List<RidingRecord> records = RidingDatabase.getInstance().queryRecords(timestamp, count);
        // Unlike the home path, an empty list also falls back to the server, which is asked to
        // resume from the stored pull position.
        if (records != null && records.size() > 0) {
            TwsLog.d(LOG_TAG, "[handleGetHistoryRidingRecordsMsg] get cache from DB size=" + records.size());
            notifyRecordsLoaded(records, true);
        }
        else{
            String pullPosition = RidingSyncState.getInstance().getPullPosition();
            TwsLog.d(LOG_TAG, "[handleGetHistoryRidingRecordsMsg] get cache from Wup, position = "+pullPosition);
            RidingRequestClient.getInstance().requestRidingRecords(timestamp, pullPosition, 0, count, 1);
        }
    }

    private void notifyRecordsLoaded(List<RidingRecord> records, boolean more){
        if (mRecordsCallback != null){
            mRecordsCallback.onRecordsLoaded(records, more);
        }
    }

    private void notifyRecordsError(int ret){
        if (mRecordsCallback != null){
            mRecordsCallback.onRecordsError(ret, false);
        }
    }

    private void notifyHomeRecordsLoaded(List<RidingRecord> events){
        if (mHomeCallback != null){
            mHomeCallback.onHomeRidingRecordsLoaded(events);
        }
    }

    private void notifyHomeRecordsError(int ret){
        if (mHomeCallback != null){
            mHomeCallback.onHomeRidingRecordsError(ret);
        }
    }

    public void setRecordsCallback(RecordsCallback callback){
        mRecordsCallback = callback;
    }

    public void setHomeCallback(HomeRecordsCallback callback){
        mHomeCallback = callback;
    }

    ///////////////RideListCallback///////////////

    @Override
    public void onRideListSynced(GetRideListRsp rsp, long timestamp, int size) {
        TwsLog.d(LOG_TAG, "[onHistoryRidingRecordLoadedFromWup] rsp.getPosition()="+rsp.getPosition());
        // The reply's position is stored first, so the next history fallback continues from it.
        RidingSyncState.getInstance().setPullPosition(rsp.getPosition());
        List<RidingRecord> records = RidingDataConverter.fromRideTracks(rsp.getData_list());
        // Server records are inserted with CONFLICT_NONE, then the page is read back from the
        // database for the same timestamp and size, so the callback sees stored rows. hasMore is
        // true whenever that read is non-empty; a null read reports nothing.
        RidingDatabase.getInstance().insertRecords(records, false, SQLiteDatabase.CONFLICT_NONE, 1);
        List<RidingRecord> more = RidingDatabase.getInstance().queryRecords(timestamp, size);
        if (more != null){
            boolean hasMore = more.size() > 0;
            TwsLog.d(LOG_TAG, "[onHistoryRidingRecordLoadedFromWup] get cache from DB size=" + more.size() + ", hasMore = "+hasMore);
            notifyRecordsLoaded(more, hasMore);
        }
    }

    @Override
    public void onRideListPage(GetRideListRsp rsp, int size) {
        TwsLog.d(LOG_TAG, "[onHomeRidingRecordLoadedFromWup] rsp.getPosition()="+rsp.getPosition());
        RidingSyncState.getInstance().setPullPosition(rsp.getPosition());
        List<RidingRecord> records = RidingDataConverter.fromRideTracks(rsp.getData_list());
        // Home listeners get the converted reply before it is stored, so they do not wait on the
        // insert.
        notifyHomeRecordsLoaded(records);
        RidingDatabase.getInstance().insertRecords(records, false, SQLiteDatabase.CONFLICT_NONE, 1);
    }

    @Override
    public void onRideListFailure(int ret) {
        notifyHomeRecordsError(ret);
    }

    @Override
    public void onRideListError(int ret) {
        // History errors always reach the records callback with more set to false, as
        // notifyRecordsError passes.
        notifyRecordsError(ret);
    }
}
