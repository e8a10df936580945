/*
 * Keeps run records in step between the local table, shared preferences and the server. A one-time
 * first pull runs on a private HandlerThread. It fetches recent tracks, merges details for today's
 * runs, records the sync state in RunSyncPrefs, stores the rows and reports them to the listener.
 * Pushing local records and pulling the server's last timestamp are blocking calls on the caller's
 * thread. Both are tied to RunSyncPrefs' last synced timestamp: the push reads it to pick new
 * rows, and the pull overwrites it.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import TRom.run.CommitRunTrackRsp;
import TRom.run.CommitRunTrackRspItem;
import TRom.run.E_RUNTRACK_RETCODE;
import TRom.run.GetRunTrackDetailRsp;
import TRom.run.GetRunTrackDetailRspItem;
import TRom.run.GetRunTrackListRsp;
import TRom.run.RunTrackData;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackHelper;
import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackListFormatter;

import java.util.ArrayList;
import java.util.List;

import tws.component.log.TwsLog;

/**
 * 跑步数据手环、手机还有server同步，基于本地sp和数据库中的状态
 */
public class RunSyncManager {

    private static final String TAG = RunSyncManager.class.getSimpleName();

    private SyncListener listener;

    private HandlerThread workThread;
    private Handler syncHandler;

    /**
     * Volatile because requestFirstPull sets it on the caller's thread, while runFirstPull clears
     * it on the worker thread.
     */
    private volatile boolean syncing = false;

    /**
     * The worker thread is started once, when the singleton is built, and then lives as long as
     * the instance.
     */
    private RunSyncManager() {
        initSyncThread();
    }

    public static RunSyncManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final RunSyncManager INSTANCE = new RunSyncManager();
    }


    /**
     * Callbacks from the first pull arrive on the worker thread, not the main thread.
     */
    public interface SyncListener {
        void onRecordsPulled(List<RunTrackSummary> summaries);
        void onError(int errorCode);
    }

    private void notifyError(int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    /**
     * Only items the server marks as successful get their local trackId replaced with the server
     * id. Other items are logged and left with their client id.
     */
    private void handleCommitRsp(CommitRunTrackRsp commitRunTrackRsp) {

        ArrayList<CommitRunTrackRspItem> vRsp = commitRunTrackRsp.vRsp;
        if (vRsp != null) {
            for (CommitRunTrackRspItem commitRunTrackRspItem : vRsp) {
                TwsLog.d(TAG, "[handleCommitRunRecordsRsp] retCode=" + commitRunTrackRspItem.iRetCode
                        + "sClientTrackId=" + commitRunTrackRspItem.sClientTrackId
                        + "sTrackId=" + commitRunTrackRspItem.sTrackId);

                if (commitRunTrackRspItem.iRetCode == E_RUNTRACK_RETCODE.E_RUNTRACK_SUCCESS.value()) {
                    // 假如成功，数据库中更新TrackId
                    RunRecordDb.getInstance().updateTrackId(commitRunTrackRspItem.sClientTrackId, commitRunTrackRspItem.sTrackId);
                }
            }
        }
    }

    /**
     * Details are merged before the rows are inserted, so today's runs are stored with their
     * merged fields. The first-synced flag and timestamp are written before the insert, so a later
     * push only picks rows newer than the pulled ones.
     */
    private void handleFirstPullRsp(GetRunTrackListRsp getRunTrackListRsp) {
        // 服务端返回的跑步记录
        TwsLog.d(TAG, "[handleFirstPullRunRecordsRsp] server lastest run record content=" + RunTrackListFormatter.describeListRsp(getRunTrackListRsp));
        List<RunTrackSummary> summaries = RunTrackHelper.fromSimpleTracks(getRunTrackListRsp.vDatas);
        // 填充今天的跑步数据
        fillTodayDetails(summaries);
        // 记录首次同步状态和同步时间戳
        RunSyncPrefs.getInstance().markFirstSynced();
        // The synced timestamp becomes whatever maxStartTime returns for the pulled list.
        RunSyncPrefs.getInstance().setLastSyncedTimestamp(RunTrackHelper.maxStartTime(summaries));
        // 保存跑步数据到数据库中
        RunRecordDb.getInstance().insertRecords(summaries, true);
        // 通知数据
        notifyRecordsPulled(summaries);
    }

    private void notifyRecordsPulled(List<RunTrackSummary> current) {
        if (listener != null) {
            listener.onRecordsPulled(current);
        }
    }

    // 补充今天跑步记录的详情
    private void fillTodayDetails(List<RunTrackSummary> current) {
        if (current == null) {
            return;
        }

        // 收集返回的数据中今天的跑步trackId
        ArrayList<String> todayTrackIdList = RunTrackHelper.collectTodayTrackIds(current);

        // The detail request is a blocking call made from the worker thread. If the response is
        // null or its code is non-zero, nothing is merged and the summaries are kept as pulled.
        if (todayTrackIdList != null && todayTrackIdList.size() > 0) {
            TwsLog.d(TAG, "[getTodayRunRecordDetails] first pull run records has today data, now get details");

            // 获取今天跑步记录的详情
            GetRunTrackDetailRsp getRunTrackDetailRsp = RunTrackSyncManager.getInstance().syncGetRunTrackDetails(todayTrackIdList);
            // 处理返回数据
            if (getRunTrackDetailRsp != null && getRunTrackDetailRsp.iRetCode == 0) {

                ArrayList<GetRunTrackDetailRspItem> vRsp = getRunTrackDetailRsp.getVRsp();
                if (vRsp != null) {
                    // Items with a non-zero code or no track data are skipped, so each successful
                    // detail is merged into the matching summary on its own.
                    for (GetRunTrackDetailRspItem detailItem : vRsp) {
                        if (detailItem.iRetCode == 0) {
                            RunTrackData stRunTrackData = detailItem.getStRunTrackData();
                            if (stRunTrackData != null) {
                                RunTrackHelper.mergeTrackDetail(current, stRunTrackData.getStRunTrack());
                            }
                        }
                    }
                }
            }
        }

    }

    // =================================================================================
    // 异步相关
    // =================================================================================

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message code 1 is the one requestFirstPull sends; any other code is ignored.
                case 1:
                    runFirstPull();
                    break;
            }
            return false;
        }
    };

    private void initSyncThread() {
        workThread = new HandlerThread(TAG);
        workThread.start();
        syncHandler = new Handler(workThread.getLooper(), callback);
    }

    /**
     * The flag is cleared on every return path, so a failed pull does not block later requests.
     * The first-synced mark is not set on failure, so firstSyncIfNeeded will try again.
     */
    private void runFirstPull() {
        GetRunTrackListRsp rsp = RunTrackSyncManager.getInstance().syncPullRunTracks(3);
        if (rsp != null) {
            if (rsp.iRetCode == 0) {
                handleFirstPullRsp(rsp);
            } else {
                notifyError(rsp.iRetCode);
            }

        } else {
            // A null response is reported with its own fixed error code, separate from the
            // server's return codes.
            notifyError(-8196);
        }

        syncing = false;
    }

    // =================================================================================
    // 外界接口
    // =================================================================================

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    // 必要时进行首次同步
    public void firstSyncIfNeeded() {

        // The check reads the cached flag from RunSyncPrefs, which becomes true only after a
        // successful first pull.
        if (!RunSyncPrefs.getInstance().isFirstSynced()) {
            TwsLog.d(TAG, "[firstSync] do first syncing");
            requestFirstPull();
        }
    }

    /**
     * 外界调用同步接口,会异步进行
     */
    public synchronized void requestFirstPull() {
        TwsLog.d(TAG, "[asyncFirstPullRunRecords] mSyncing=" + syncing);

        // Drops the request while a pull is queued or running. The flag is checked and set here
        // under the lock on the caller's thread, and cleared on the worker thread.
        if (syncing) {
            return;
        }

        syncing = true;
        // Sends the message code the callback maps to runFirstPull.
        syncHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * 从服务端拉取最后一条记录的时间戳
     */
    public boolean syncPullLastTimestamp() {
        // On success, the server's last timestamp replaces the local synced timestamp, even if it
        // is older than the local value.
        GetRunTrackListRsp rsp = RunTrackSyncManager.getInstance().syncPullRunTracks(1);
        if (rsp != null && rsp.iRetCode == 0) {
            TwsLog.d(TAG, "[syncPullForGetLastTimestamp] server lastest run record timestamp=" + rsp.getLLastTimeStamp()
                    + "iChangeRemains=" + rsp.iChangeRemains + "dataSize=" + rsp.vDatas.size());

            RunSyncPrefs.getInstance().setLastSyncedTimestamp(rsp.getLLastTimeStamp());
            return true;

        } else {
            TwsLog.d(TAG, "[syncPullForGetLastTimestamp] failed");
            return false;
        }
    }

    /**
     * 把本地新数据都Push上去
     */
    public void syncPushLocalRecords() {
        // 找到最后一次同步成功的时间
        long lastSyncTime = RunSyncPrefs.getInstance().getLastSyncedTimestamp();
        // 找出增量数据
        List<RunTrackSummary> summaries = RunRecordDb.getInstance().queryRecordsSince(lastSyncTime);

        // The list from queryRecordsSince is null when there are no rows, which the empty check
        // covers.
        if (!RunTrackHelper.isEmptyList(summaries)) {

            // 逐个上传数据，遇到失败即停止
            for (RunTrackSummary summary : summaries) {
                // 转换格式
                RunTrackData runTrackData = RunTrackHelper.toRunTrackData(summary);
                // 打包成List
                ArrayList<RunTrackData> list = new ArrayList<>();
                list.add(runTrackData);
                // 同步
                CommitRunTrackRsp rsp = RunTrackSyncManager.getInstance().syncCommitLocalRunTracks(list);

                if (rsp == null) {
                    TwsLog.d(TAG, "[syncPushLocalRunRecords] commitRunTrackRsp is null");
                    break;
                }

                TwsLog.d(TAG, "[syncPushLocalRunRecords] run record=" + summary.getStartTime() + "retCode=" + rsp.iRetCode);
                // Duplicate-start-time and invalid-parameter results count as handled, so one bad
                // or already uploaded record does not block the ones after it. Any other code
                // stops the loop.
                if (rsp.iRetCode == E_RUNTRACK_RETCODE.E_RUNTRACK_SUCCESS.value()
                        || rsp.iRetCode == E_RUNTRACK_RETCODE.E_DUPLICATE_START_TIME.value()
                        || rsp.iRetCode == E_RUNTRACK_RETCODE.E_RUNTRACK_INVALID_PARAM.value()) {
                    // This method does not change the synced timestamp. Until the pull step resets
                    // it, a repeat push re-sends the same rows.
                    handleCommitRsp(rsp);
                } else {
                    TwsLog.d(TAG, "[syncPushLocalRunRecords] push data failed return");
                    break;
                }
            }

        } else {
            TwsLog.d(TAG, "[syncPushLocalRunRecords] local has no data to push");
        }
    }

    /**
     * 先推送本地新数据，再拉取服务端最后一条记录的时间戳
     */
    public void syncAll() {
        // step 1
        syncPushLocalRecords();
        // step 2
        syncPullLastTimestamp();
    }


}
