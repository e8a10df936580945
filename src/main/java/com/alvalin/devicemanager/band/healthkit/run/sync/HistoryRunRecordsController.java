/*
 * Loads history run records page by page for a list screen and relays the total run distance to
 * one listener. Each public send*Message call posts a message to this class's own worker thread,
 * where loading and refreshing go to the RunRecordsPageLoader methods and distance requests go to
 * HomeRunRecordsController. The constructor registers this singleton as HomeRunRecordsController's
 * RunRecordsCallback, so pages, errors and distance come back asynchronously. Records and errors
 * are passed into the page loader's onRecordsLoaded and onLoadError. The distance is forwarded to
 * the HistoryRunListener, if one is set.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;

import tws.component.log.TwsLog;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.ui.history.list.RunRecordsPageLoader;

public class HistoryRunRecordsController extends RunRecordsPageLoader implements HomeRunRecordsController.RunRecordsCallback {

    private static final String TAG = HistoryRunRecordsController.class.getSimpleName();

    /**
     * Bound to workThread's looper, so every message posted through sendMessage is handled on that
     * single background thread, one at a time.
     */
    private Handler workHandler;
    private HandlerThread workThread;

    private HistoryRunListener listener;

    public static HistoryRunRecordsController getInstance() {
        return ControllerHolder.INSTANCE;
    }

    private static final class ControllerHolder {
        private static final HistoryRunRecordsController INSTANCE = new HistoryRunRecordsController();
    }

    /**
     * The thread must start before any send*Message call can use workHandler. Registering with
     * HomeRunRecordsController here means simply creating this singleton takes over that
     * controller's only RunRecordsCallback slot.
     */
    private HistoryRunRecordsController() {
        initThread();
        registerListener();
    }

    /**
     * Message codes 0, 1 and 2 are the ones posted by sendLoadMessage, sendRefreshMessage and
     * sendTotalDistanceMessage. Returning false lets the Handler's own handleMessage run
     * afterwards; that method is empty for this plain Handler.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            TwsLog.d(TAG, "[HistoryRunRecordsController.handleMessage] msg=" + msg.what);
            switch (msg.what) {
            case 0: // load records
                handleLoadRecords();
                break;
            case 1: // refresh records
                handleRefresh();
                break;
            case 2: // request total distance
                handleRequestTotalDistance();
                break;

            default:
                break;
            }

            return false;
        }
    };

    private void sendMessage(int msg, int arg1, int arg2, Object obj) {
        Message message = workHandler.obtainMessage();
        message.what = msg;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;

        // Drops any still-queued message of the same type before sending. For example, two quick
        // sendLoadMessage calls leave one load in the queue, although a load already running on
        // the worker is not affected.
        workHandler.removeMessages(msg);
        message.sendToTarget();
    }

    private void initThread() {
        workThread = new HandlerThread(TAG);
        workThread.start();
        workHandler = new Handler(workThread.getLooper(), messageCallback);
    }

    private void registerListener() {
        HomeRunRecordsController homeRunRecordsController = HomeRunRecordsController.getInstance();
        // setRunRecordsCallback replaces the previous callback, so if any other object registers
        // later, this instance stops receiving pages and distance.
        homeRunRecordsController.setRunRecordsCallback(this);
    }

    private void handleRequestTotalDistance() {
        // Only queues the request; the value returns later through onTotalDistanceLoaded.
        HomeRunRecordsController.getInstance().requestTotalDistance();
    }

    private void handleLoadRecords() {
        loadNextPage();
    }

    private void handleRefresh() {
        refresh();
    }

    /* PUBLIC METHOD */

    public void setListener(HistoryRunListener listener) {
        this.listener = listener;
    }

    /* INNER INTERFACE */
    public interface HistoryRunListener {

        /**
         * @param errCode
         *            错误码
         * @param distance
         *            历史跑步总距离
         */
        void onTotalDistanceLoaded( int errCode, float distance);
    }

    @Override
    public void onTotalDistanceLoaded(int errCode, float distance) {
        TwsLog.d(TAG, "[onTotalRunDistanceLoaded] errCode=" + errCode + "distance=" + distance);
        if (listener != null) {
            listener.onTotalDistanceLoaded(errCode, distance);
        }
    }

    @Override
    public void onRunError(int errCode, boolean isRefresh) {
        onLoadError(errCode);
    }

    /**
     * records loaded by HomeRunRecordsController
     */
    @Override
    public void onRunRecordsLoaded(List<RunTrackSummary> records, boolean hasNext) {
        // From the database, hasNext is always true. From the server, it is true only while the
        // response reports remaining changes.
        onRecordsLoaded(records, hasNext);
    }

    public void sendTotalDistanceMessage() {
        sendMessage(2, 0, 0, null);
    }

    public void sendLoadMessage() {
        sendMessage(0, 0, 0, null);
    }

    public void sendRefreshMessage() {
        sendMessage(1, 0, 0, null);
    }

    @Override
    protected void requestRunTrackList() {
        // Each page asks for 10 records and passes RunTimeUtils.getLatestRecordTime() as the
        // boundary timestamp that HomeRunRecordsController hands to the database page query.
        HomeRunRecordsController.getInstance().requestHistoryRunRecords(RunTimeUtils.getLatestRecordTime(), 10);
    }

}
