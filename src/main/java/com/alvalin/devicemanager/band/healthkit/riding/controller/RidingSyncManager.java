/*
 * Drives ride sync in both directions. A first pull is requested from startFirstSyncIfNeeded,
 * queued on a private HandlerThread and sent through RidingRequestClient. Its reply returns
 * through the SyncCallback methods, which store the next position, mark the first sync done, save
 * the records to RidingDatabase and pass them to the listener. The push path reads undelivered
 * records, builds a RideTrack with the matching points for each complete record, and uploads it;
 * each successful upload updates that record's track id and delivery status. The constructor
 * registers this object as the request client's sync callback.
 */
package com.alvalin.devicemanager.band.healthkit.riding.controller;

import TRom.privivo.AddRideRsp;
import TRom.privivo.GetRideListRsp;
import TRom.privivo.RideTrack;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecordSync;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;

import java.util.List;

import tws.component.log.TwsLog;

/**
 * 数据同步管理器， 同步方式主要是：
 *
 * <ul>
 * <li>首次同步，由 {@link #startFirstSyncIfNeeded()} 触发，
 * 从服务端拉取骑行记录，过程中会通知上层结果</li>
 * <li>上行同步，由 {@link #startPushSync()} 触发，
 * 把本地的骑行记录推送到服务端</li>
 * </ul>
 */
public class RidingSyncManager implements RidingRequestClient.SyncCallback {

    private static final String TAG = RidingSyncManager.class.getSimpleName();

    /**
     * The only message the worker thread handles.
     */
    private static final int MSG_FIRST_PULL = 1;

    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * Stops a second first-pull message from being queued while one is pending. It is set in
     * requestFirstPull and cleared on the worker thread once the request has been sent.
     */
    private boolean syncing = false;
    private SyncResultListener listener;

    /**
     * Runs on workerThread. Returning false lets the Handler's own handleMessage run as well,
     * which does nothing for a plain Handler.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_FIRST_PULL:
                    executeFirstPull();
                    break;
                default:
                    // do nothing
            }
            return false;
        }
    };


    /**
     * The thread starts first, so workerHandler exists before any first pull can be requested.
     */
    private RidingSyncManager() {
        startWorkerThread();
        RidingRequestClient.getInstance().setSyncCallback(this);
    }

    public static RidingSyncManager getInstance() {
        return RidingSyncManager.RidingSyncManagerHolder.INSTANCE;
    }


    private void notifyRecordsLoaded(List<RidingRecord> records) {
        if (listener != null) {
            listener.onRecordsLoaded(records);
        }
    }

    private void handleFirstPullResponse(GetRideListRsp response) {
        TwsLog.d(TAG, "[handleFirstPullRidingRecordsRsp] ");
        // The response's position is saved before anything else, so it is available later through
        // getPullPosition.
        RidingSyncState.getInstance().setPullPosition(response.getPosition());
        List<RidingRecord> list =
                RidingDataConverter.fromRideTracks(response.getData_list());
        // The flag is set before the insert, so startFirstSyncIfNeeded will not pull again even if
        // the insert that follows throws.
        RidingSyncState.getInstance().markFirstSynced();

        RidingDatabase.getInstance()
                .insertRecords(
                        list, true, SQLiteDatabase.CONFLICT_NONE, 1);
        notifyRecordsLoaded(list);

    }

    private void notifyError(int errorCode) {
        if (listener != null) {
            listener.onSyncError(errorCode);
        }
    }

    private void startWorkerThread() {
        // start() must come before getLooper(), because the looper only exists once the thread is
        // running.
        workerThread = new HandlerThread(TAG);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), messageCallback);
    }

    /**
     * Runs on the caller's thread. While syncing is true, further calls are dropped, so repeated
     * calls before the worker runs queue only one message.
     */
    private void requestFirstPull() {
        TwsLog.d(TAG, "[asyncFirstPullRidingRecords] mSyncing="
                + syncing);
        if (!syncing) {
            syncing = true;
            workerHandler
                    .obtainMessage(MSG_FIRST_PULL)
                    .sendToTarget();
        }
    }

    /**
     * Runs on workerThread and asks for page 1 of 10 records, with sort type 0, from an empty
     * position. requestFirstPullRecords only sends the request, so syncing is cleared before the
     * reply arrives.
     */
    private void executeFirstPull() {
        String nextPosition = "";
        int sortType = 0;
        int pageSize = 10;
        int pageIndex = 1;
        RidingRequestClient.getInstance()
                .requestFirstPullRecords(nextPosition, sortType, pageSize, pageIndex);
        syncing = false;
    }

    /**
     * 上行同步
     */
    private void pushLocalRidingRecords() {
        List<RidingRecord> records = RidingDatabase.getInstance().queryUndelivered();

        if (!RidingDataConverter.isEmptyList(records)) {
            for (RidingRecord record : records) {
                // Skips records without a track id, and records whose distance and calories are
                // both zero. For example, trackId 5 with distance 0 and calories 120 is pushed,
                // but trackId 5 with distance 0 and calories 0 is not.
                if (record.getTrackId() != 0 && (record.getDistance() != 0 || record.getCalories() != 0)) {
                    long startTime = record.getStartTime();
                    // For example, start 1000 with duration 600 queries the points for the range
                    // 1000 to 1600.
                    long endTime = record.getDuration() + startTime;
                    RideTrack track = RidingDataConverter.toRideTrack(record,
                            RidingDatabase.getInstance().queryPoints(startTime, endTime));
                    // Each track is a separate asynchronous upload, and its result arrives later
                    // in onAddRideSuccess or onPushError.
                    RidingRequestClient.getInstance().pushRidingTrack(track);
                } else {
                    TwsLog.d(TAG,
                            "[syncPushLocalRidingRecords] data is not full, so dont push...........startTime = "
                                    + record.getStartTime());
                }
            }
        } else {
            TwsLog.d(TAG, "[syncPushLocalRidingRecords] local has no data to push");
        }


    }


    @Override
    public void onPullError(int errorCode) {
        notifyError(errorCode);
    }

    @Override
    public void onPushError(int errorCode) {

    }

    @Override
    public void onAddRideSuccess(AddRideRsp response, long trackId) {
        // Passes the local id sent with the upload and the server's id from the response to the
        // database update.
        RidingDatabase.getInstance()
                .updateTrackIdAndDeliveryStatus(trackId, response.getTrack_id());
    }


    @Override
    public void onFirstPullSuccess(GetRideListRsp response) {
        handleFirstPullResponse(response);
    }

    /**
     * Holds a single listener. While it is null, loaded records and errors are dropped.
     */
    public void setListener(SyncResultListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing once the first-sync flag is stored, or while RidingRecordSync.isSyncEnabled
     * returns false.
     */
    public void startFirstSyncIfNeeded() {
        if (!RidingSyncState.getInstance().isFirstSynced()) {
            // 首次同步
            TwsLog.d(TAG, "[firstSync] do first syncing");
            if (RidingRecordSync.isSyncEnabled()) {
                requestFirstPull();
            }
        }
    }

    /**
     * The database queries run on the calling thread; only the uploads themselves are
     * asynchronous.
     */
    public void startPushSync() {
        pushLocalRidingRecords();
    }

    /**
     * 同步结果监听器
     */
    public interface SyncResultListener {

        void onSyncError(int errorCode);

        void onRecordsLoaded(List<RidingRecord> records);
    }

    private static final class RidingSyncManagerHolder {

        private static final RidingSyncManager INSTANCE = new RidingSyncManager();
    }


}
