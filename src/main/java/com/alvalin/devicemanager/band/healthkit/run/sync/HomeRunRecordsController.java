/*
 * Serves run-record lists and the total run distance, reading local storage first and falling back
 * to RunTrackSyncManager. Public request methods post messages to this class's worker thread. The
 * handlers there query RunRecordDb, and only when it returns null do they ask the sync manager for
 * server data. Server results return through the ListListener callbacks: onHomeLoaded and
 * onHistoryLoaded first notify receivers and then insert the records into the database. Home-page
 * results go to one HomeRunRecordsListener, while history pages, history errors and the total
 * distance go to one RunRecordsCallback. The setters replace either receiver.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import TRom.run.GetRunRecordRsp;
import TRom.run.GetRunTrackListRsp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import tws.component.log.TwsLog;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackHelper;

public class HomeRunRecordsController implements RunTrackSyncManager.ListListener {

    private static final String TAG = HomeRunRecordsController.class.getSimpleName();

    /**
     * Set by HistoryRunRecordsController when it is created. When null, history pages, history
     * errors and distance results are silently dropped.
     */
    private RunRecordsCallback recordsControllerCallback;

    /**
     * RunRecordsSyncManager registers itself here. When null, home-page results and errors are
     * dropped.
     */
    private HomeRunRecordsListener listener;

    private Handler workHandler;
    private HandlerThread workThread;
    
    public static HomeRunRecordsController getInstance() {
        return RecordsControllerHolder.INSTANCE;
    }

    private static final class RecordsControllerHolder {
        private static final HomeRunRecordsController INSTANCE = new HomeRunRecordsController();
    }

    private HomeRunRecordsController() {
        initThread();
        // Makes this instance the sync manager's list listener, which is how server responses to
        // reqHomeRunTracks and reqHistoryRunTracks come back to onHomeLoaded, onHistoryLoaded and
        // the error callbacks.
        RunTrackSyncManager.getInstance().setListListener(this);
    }
    
    
    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            TwsLog.d(TAG, "[mWorkCallback.handleMessage] msg=" + msg.what);
            switch (msg.what) {
            case 0: // history run records
                // Message arg fields are ints, so the long timestamp travels boxed in obj and is
                // rebuilt through toString and Long.valueOf. A value such as 2147483648 would not
                // fit in arg1.
                handleGetHistoryRunRecords(Long.valueOf(msg.obj.toString()), msg.arg1);
                break;
            case 1: // home run records
                handleGetHomeRunRecords(msg.arg1);
                break;
            case 2: // total distance
                handleGetTotalDistance();
                break;

            default:
                break;
            }
            return false;
        }
    };

    private void initThread() {
        workThread = new HandlerThread(TAG);
        workThread.start();
        workHandler = new Handler(workThread.getLooper(), messageCallback);
    }
    
    private void handleGetHomeRunRecords(int reqCount) {
        // Offset 0 asks for the newest page. Only a null result falls back to the server; an empty
        // non-null list is delivered to the listener as a valid cache.
        List<RunTrackSummary> records = RunRecordDb.getInstance().queryRecordsPage(0, reqCount);
        if (records != null) {
            TwsLog.d(TAG, "[handleGetHomeRunRecords] get cache from DB size=" + records.size());
            notifyHomeRunRecordsLoaded(records);
        } else {
            boolean firstSynced = RunSyncPrefs.getInstance().isFirstSynced();
            TwsLog.d(TAG, "[handleGetHomeRunRecords] get cache from Wup firstSynced=" + firstSynced);
            // Before the first sync has finished, a database miss sends nothing to the listener,
            // neither records nor an error.
            if (firstSynced) {
                RunTrackSyncManager.getInstance().reqHomeRunTracks(reqCount);
            }
        }
    }

    public void requestHomeRunRecords(int reqCount) {
        // Unlike the sendMessage helpers in the other controllers, this does not remove pending
        // messages, so every call produces its own lookup.
        Message message = workHandler.obtainMessage();
        message.what = 1;
        message.arg1 = reqCount;
        message.sendToTarget();
    }

    private void handleGetHistoryRunRecords(long timeStamp, int reqCount) {
        List<RunTrackSummary> records = RunRecordDb.getInstance().queryRecordsPage(timeStamp, reqCount);
        if (records != null) {
            TwsLog.d(TAG, "[handleGetHistoryRunRecordsMsg] get cache from DB size=" + records.size());
            // A database hit always reports hasNext as true, so paging stops only after a server
            // response reports no remaining changes.
            notifyRunRecordsLoaded(records, true);
        } else {
            TwsLog.d(TAG, "[handleGetHistoryRunRecordsMsg] get cache from Wup");
            // The result arrives later through onHistoryLoaded or onHistoryError, on whatever
            // thread the sync manager uses for callbacks.
            RunTrackSyncManager.getInstance().reqHistoryRunTracks(timeStamp, reqCount);
        }
    }

    public void requestHistoryRunRecords(long timeStamp, int reqCount) {
        Message message = workHandler.obtainMessage();
        message.what = 0;
        message.arg1 = reqCount;
        message.obj = timeStamp;
        message.sendToTarget();
    }

    private void handleGetTotalDistance() {
        // The return value is used directly, so this worker thread waits for the server round trip
        // before it can process other queued messages.
        GetRunRecordRsp getRunRecordRsp = RunTrackSyncManager.getInstance().syncGetRunRecord();
        float distance = 0;
        // Success needs both a response and iRetCode 0, and only then is the preference cache
        // updated. Both branches report errCode 0, so receivers cannot tell a fresh value from the
        // cached fallback.
        if (getRunRecordRsp != null && getRunRecordRsp.iRetCode == 0) {
            distance = getRunRecordRsp.getStRunRecord().getFtotalDistance();
            TwsLog.d(TAG, "[handleGetTotalDistance] get total distance from wup distance=" + distance);
            RunSyncPrefs.getInstance().setTotalDistance(distance);
            notifyTotalDistance(0, distance);
        } else {
            distance = RunSyncPrefs.getInstance().getTotalDistance();
            TwsLog.d(TAG, "[handleGetTotalDistance] get total distance from sp distance=" + distance);
            notifyTotalDistance(0, distance);
        }
    }

    public void requestTotalDistance() {
        workHandler.obtainMessage(2).sendToTarget();
    }

    /** CALLBACK */
    @Override
    public void onHomeLoaded(GetRunTrackListRsp rsp) {
        ArrayList datas = rsp.getVDatas();
        List<RunTrackSummary> history = RunTrackHelper.fromSimpleTracks(datas);
        
        // Receivers are notified before the timestamp is saved and the records are inserted into
        // the database.
        notifyHomeRunRecordsLoaded(history);
        
        long lastSyncRecordTime = rsp.getLLastTimeStamp();
        long changeRemain = rsp.getIChangeRemains();
        TwsLog.d(TAG, "[onHomeRunRecordLoadedFromWup] timestamp=" + lastSyncRecordTime + "remains=" + changeRemain + "size=" + datas.size());
        // The last-synced timestamp comes from the largest start time among the converted records.
        // The response's own lLastTimeStamp is only logged.
        RunSyncPrefs.getInstance().setLastSyncedTimestamp(RunTrackHelper.maxStartTime(history));
        
        // Server records are inserted with the flag false, while RunRecordsSyncManager inserts
        // band records with true.
        RunRecordDb.getInstance().insertRecords(history, false);
    }

    private void notifyHomeRunRecordsLoaded(List<RunTrackSummary> history) {
        if (listener != null) {
            listener.onHomeRunRecordsLoaded(history);
        }
    }

    @Override
    public void onHomeError(int errCode) {
        notifyHomeRunRecordsError(errCode);
    }
    
    private void notifyHomeRunRecordsError(int errCode) {
        if (listener != null) {
            listener.onHomeRunRecordsError(errCode);
        }
    }

    @Override
    public void onHistoryLoaded(GetRunTrackListRsp rsp) {
        List<RunTrackSummary> history = RunTrackHelper.fromSimpleTracks(rsp.getVDatas());
        // Any nonzero iChangeRemains means another page exists. For example, a value of 0 ends
        // paging in the page loader.
        boolean hasNext = rsp.iChangeRemains != 0;

        notifyRunRecordsLoaded(history, hasNext);
        
        RunRecordDb.getInstance().insertRecords(history, false);
    }
    
    private void notifyRunRecordsLoaded(List<RunTrackSummary> history, boolean hasNext) {
        if (recordsControllerCallback != null) {
            recordsControllerCallback.onRunRecordsLoaded(history, hasNext);
        }
    }

    @Override
    public void onHistoryError(int errCode) {
        notifyHistoryError(errCode);
    }
    
    private void notifyHistoryError(int errCode) {
        if (recordsControllerCallback != null) {
            // History errors always carry false as the second argument.
            recordsControllerCallback.onRunError(errCode, false);
        }
    }

    private void notifyTotalDistance(int errCode, float distance) {
        if (recordsControllerCallback != null) {
            recordsControllerCallback.onTotalDistanceLoaded(errCode, distance);
        }
    }

    public void setHomeRunRecordsListener(HomeRunRecordsListener listener) {
        this.listener = listener;
    }

    public void setRunRecordsCallback(RunRecordsCallback callback) {
        this.recordsControllerCallback = callback;
    }

    /**
     * 首页的记录回调
     * 
     */
    public interface HomeRunRecordsListener {
        /**
         * 首页记录加载完成，并对应数据库的第一页
         * @param home
         */
        void onHomeRunRecordsLoaded(List<RunTrackSummary> home);
        
        /**
         * 首页的记录加载失败
         * @param errCode
         */
        void onHomeRunRecordsError(int errCode);
    }

    /**
     * 历史记录加载回调和“总里程加载回调”
     * 
     */
    public interface RunRecordsCallback {
        /**
         * 历史跑步总距离
         * 
         * @param errCode 错误码
         * @param distance 跑步距离
         */
        void onTotalDistanceLoaded(int errCode, float distance);

        /**
         * 跑步记录加载成功
         * 
         * @param runRecords
         * @param hasNext
         */
        void onRunRecordsLoaded(List<RunTrackSummary> runRecords, boolean hasNext);

        /**
         * 跑步记录加载失败
         * 
         * @param errCode
         * @param isFromSyncController
         */
        void onRunError(int errCode, boolean isFromSyncController);
    }
}
