/*
 * Caches the run sync state from the "sp_run" shared preferences in fields, loaded once when the
 * singleton is built. Each setter commits synchronously before updating its field, so the cache
 * and storage match after the call returns. The timestamps and the first-synced flag drive
 * RunSyncManager's decisions. Download parameters are stored separately as Base64-encoded Java
 * serialization and rebuilt into one RunDownLoadParam.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvalin.devicemanager.band.healthkit.run.data.RunParamDownloadData;
import com.alvalin.devicemanager.band.healthkit.run.data.RunStateData;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import norvaria.RunDownLoadParam;

import qrom.component.log.QRomLog;

import tws.component.log.TwsLog;

/**
 * 根据业务规则，存取依赖数据库数据和SP的状态。
 */
public class RunSyncPrefs {

    private static final String TAG = RunSyncPrefs.class.getSimpleName();

    private SharedPreferences prefs;

    // 数据库中的最后一条数据的时间戳
    private long lastDbTimestamp;
    // 最新一条同步成功的数据的时间戳（包括全量同步的，push的）
    private long lastSyncedTimestamp;
    // 最新一条从表带同步的数据时间戳
    private long lastPullTimestamp;
    /**
     * Kept only in memory: loadState always replaces it with a new RunStateData, and setRunGpsData
     * does not persist it.
     */
    private RunStateData runGpsData;
    // 总里程
    private float totalDistance;
    // 是否已经做过首次同步
    private boolean firstSynced;
    private long reportGpsCount;

    private RunSyncPrefs() {
        prefs = HealthKitApplication.appContext.getSharedPreferences("sp_run", Context.MODE_PRIVATE);
        loadState();
    }

    public static RunSyncPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final RunSyncPrefs INSTANCE = new RunSyncPrefs();
    }

    /**
     * The defaults are -1 for the database and synced timestamps, so a query for start times after
     * the synced timestamp returns every row until a sync sets it. The pull timestamp defaults to
     * 0.
     */
    private void loadState() {
        lastDbTimestamp = prefs.getLong("last_db_run_data_timestamp", -1);
        lastSyncedTimestamp = prefs.getLong("last_synced_run_data_timestamp", -1);
        runGpsData = new RunStateData();
        totalDistance = prefs.getFloat("total_distance", 0f);
        firstSynced = prefs.getBoolean("first_synced", false);
        reportGpsCount = prefs.getLong("run_gps_report_count", 0);
        lastPullTimestamp = prefs.getLong("last_pull_band_data_timestamp", 0);

        TwsLog.d(TAG, "[loadRunDataState] mLastDBRunDataTimestamp=" + lastDbTimestamp
                + ", mLastSyncedRunDataTimestamp=" + lastSyncedTimestamp
                + ", mLastPullBandDataTimestamp=" + lastPullTimestamp
                + ", mRunGpsData=" + runGpsData.toString()
                + ", mTotalDistance=" + totalDistance
                + ", mReportRunGpsCount=" + reportGpsCount
                + ", mFirstSynced=" + firstSynced
        );
    }

    public void setTotalDistance(float distance) {
        TwsLog.d(TAG, "[setTotalDistance] distance=" + distance);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        prefs.edit().putFloat("total_distance", distance).commit();
        this.totalDistance = distance;
    }

    public void setLastDbTimestamp(long timestamp) {
        TwsLog.d(TAG, "[LastDBRunDataTimestamp] lastDBRunDataTimestamp="+timestamp);
        prefs.edit().putLong("last_db_run_data_timestamp", timestamp).commit();
        this.lastDbTimestamp = timestamp;
    }

    public void setRunGpsData(RunStateData data) {
        this.runGpsData = data;
    }

    public void setLastSyncedTimestamp(long timestamp) {
        TwsLog.d(TAG, "[setLastSyncedRunDataTimestamp] lastSyncedRunDataTimestamp="+timestamp);
        prefs.edit().putLong("last_synced_run_data_timestamp", timestamp).commit();
        this.lastSyncedTimestamp = timestamp;
    }

    public void setLastPullTimestamp(long timestamp) {
        TwsLog.d(TAG, "[setLastPullBandRunDataTimestamp] lastPullBandRunDataTimestamp="+timestamp);
        prefs.edit().putLong("last_pull_band_data_timestamp", timestamp).commit();
        this.lastPullTimestamp = timestamp;
    }

    public void setReportGpsCount(long count) {
        TwsLog.d(TAG, "[setmReportRunGpsCount]");
        prefs.edit().putLong("run_gps_report_count", count).commit();
        this.reportGpsCount = count;
    }

    /**
     * 标记已做过首次同步
     */
    public void markFirstSynced() {
        TwsLog.d(TAG, "[setFirstSynced]");
        prefs.edit().putBoolean("first_synced", true).commit();
        this.firstSynced = true;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public long getLastDbTimestamp() {
        return lastDbTimestamp;
    }

    public long getLastPullTimestamp() {
        return lastPullTimestamp;
    }

    public long getLastSyncedTimestamp() {
        return lastSyncedTimestamp;
    }

    public long getReportGpsCount() {
        return reportGpsCount;
    }

    public boolean isFirstSynced() {
        return firstSynced;
    }

    public RunStateData getRunGpsData() {
        return runGpsData;
    }

    /**
     * 本地数据库中是否有上次同步之后新增的数据
     */
    public boolean hasLocalDataToPush() {
        boolean hasLocalDataPush = false;
        // With both timestamps at their default -1, the result is false. With a database timestamp
        // of 1000 and a synced timestamp of 900, it is true.
        if (lastDbTimestamp > lastSyncedTimestamp) {
            hasLocalDataPush = true;
        }
        TwsLog.d(TAG, "[hasLocalDataPush] hasLocalDataPush=" + hasLocalDataPush);
        return hasLocalDataPush;
    }

    /**
     * Clears every key in the file, including first_synced and the saved download parameters, then
     * reloads the defaults. The next firstSyncIfNeeded call will pull again.
     */
    public void clearSyncState() {
        prefs.edit().clear().commit();
        loadState();
    }

    // =============================================================
    // 下载参数的序列化存取
    // =============================================================

    public void saveDownloadData(String spKey, Object data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // The object must be Serializable. Otherwise writeObject throws an IOException, which
            // is logged, and nothing is stored under the key.
            objectOutputStream.writeObject(data);
            // loadDownloadParam decodes with the same flag.
            String data_String = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT);

            SharedPreferences.Editor sharedata = prefs.edit();
            sharedata.putString(spKey, data_String);
            sharedata.commit();

        } catch (IOException e) {
            TwsLog.e(TAG, "[saveRunGpsDownloadData] exception " + e.getMessage());
        }
    }

    /**
     * The walk and run keys fill the two halves of one parameter object. A missing key leaves that
     * half at the object's defaults.
     */
    public RunDownLoadParam getRunGpsDownloadData() {
        TwsLog.e(TAG, "[getRunGpsDownloadData]");

        RunDownLoadParam param = new RunDownLoadParam();
        loadDownloadParam("run_download_param_walk", param);
        loadDownloadParam("run_download_param_run", param);
        return param;
    }

    public void loadDownloadParam(String spKey, RunDownLoadParam param) {
        // A missing key and a stored empty string both lead to an early return, leaving param
        // unchanged.
        String data_String = prefs.getString(spKey, "");
        if (TextUtils.isEmpty(data_String)) {
            QRomLog.d(TAG, "handleGetRunGpsDownloadData isEmpty return ");
            return;
        }

        RunParamDownloadData data = null;
        byte[] base64Bytes = android.util.Base64.decode(data_String, android.util.Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Any decode, class or cast failure is caught below before a field is assigned, so a
            // bad value leaves param as it was.
            data = (RunParamDownloadData) objectInputStream.readObject();

            if (data == null) {
                QRomLog.d(TAG, "handleGetRunGpsDownloadData data is null return ");
                return;
            }

            QRomLog.d(TAG, "handleGetRunGpsDownloadData data.toString = " + data.toString());

            // Only the walk key fills the A fields; every other key, not just the run key, fills
            // the B fields.
            if (spKey.equals("run_download_param_walk")) {
                param.typeA = data.getFlag();
                param.aParamA = data.getA();
                param.bParamA = data.getB();
                param.cParamA = data.getC();
                param.mu1A = data.getMu1();
                param.mu2A = data.getMu2();
                param.sigma1A = data.getSigma1();
                param.sigma2A = data.getSigma2();
            } else {
                param.typeB = data.getFlag();
                param.aParamB = data.getA();
                param.bParamB = data.getB();
                param.cParamB = data.getC();
                param.mu1B = data.getMu1();
                param.mu2B = data.getMu2();
                param.sigma1B = data.getSigma1();
                param.sigma2B = data.getSigma2();
            }

        } catch (Exception e) {
            TwsLog.d(TAG, "[handleGetRunGpsDownloadData] Exception:" + e.getMessage());
        }
    }
}
