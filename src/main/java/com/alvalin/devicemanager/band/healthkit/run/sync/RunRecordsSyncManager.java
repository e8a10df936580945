/*
 * Coordinates run-record syncing between the band, the local database and the home page, and wipes
 * local run data when the account or band changes. The constructor starts a worker thread and
 * registers this singleton with HistoryRunDataFetcher, HomeRunRecordsController, RunSyncManager,
 * the account manager and HealthKitManager. requestHistoryRunFromBand queues a band pull. The
 * reply returns through onHistoryRunDataLoaded and is reposted to the worker, where new records
 * are stored, the home list is reloaded and, once the first sync is done, pending local data is
 * pushed. Home records from either source update the stored database timestamp, are cut to today's
 * records and are fanned out to the listeners list.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import TRom.paceprofile.UserProfile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitManager;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.account.wechat.WeChatUserInfo;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.util.NetworkUitls;
import com.tencent.tws.util.SharedPreferencesUtils;
import com.tencent.tws.util.TimeUtils;
import com.tencent.tws.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import tws.component.log.TwsLog;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackHelper;

public class RunRecordsSyncManager implements HistoryRunDataFetcher.HistoryRunCallback, HomeRunRecordsController.HomeRunRecordsListener, RunSyncManager.SyncListener, HealthKitManager.DeviceIdChangeListener {

    private static final String TAG = RunRecordsSyncManager.class.getSimpleName();

    public static RunRecordsSyncManager getInstance() {
        return SyncManagerHolder.INSTANCE;
    }

    private static final class SyncManagerHolder {
        private static final RunRecordsSyncManager INSTANCE = new RunRecordsSyncManager();
    }

    private Handler workHandler;
    private HandlerThread workThread;

    private NetworkChangeReceiver receiver;
    private AccountObserver accountObserver;
    
    /**
     * Loaded once in the constructor; nothing in this class refreshes it afterwards.
     */
    public UserProfile userProfile;

    private RunRecordsSyncManager() {
        initThread();
        registerListeners();
        registerAccountObserver();
        registerDeviceIdListener();
        // Read after all registrations, so callbacks can in principle arrive before the profile is
        // set.
        userProfile = UserInfoUtils.getUserProfile(GlobalObj.g_appContext);
    }

    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 0: { // load history from band
                loadHistoryFromBand();
                break;
            }
            case 1: { // history data loaded from band
                int ret = msg.arg1;
                // Unchecked cast of the list posted by onHistoryRunDataLoaded. That list is null
                // on the fetcher's disconnected path, but the accompanying nonzero ret makes
                // handleHistoryDataLoadFromBand return before the list is touched.
                List<RunTrackSummary> trackSummaries = (List<RunTrackSummary>) msg.obj;
                handleHistoryDataLoadFromBand(ret, trackSummaries);
                break;
            }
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

        // Replaces pending messages of the same type. For message 1, a newer band result discards
        // an older one that has not yet been processed.
        workHandler.removeMessages(msg);
        message.sendToTarget();

    }

    private void handleHistoryDataLoadFromBand(int ret, List<RunTrackSummary> history) {
        // Any nonzero ret, including the fetcher's -10001 when no band is connected, stops here
        // with nothing stored.
        if (ret != 0) {
            TwsLog.d(TAG, "[handleHistoryDataLoadFromBand] pull run data from band failed ret=" + ret);
            return;
        } else {
            updateLocalRunDatas(history);
            // New band records are saved locally even before the first sync, but pushing to the
            // server waits until the first sync has completed.
            if (!RunSyncPrefs.getInstance().isFirstSynced()) {
                TwsLog.d(TAG, "[handleHistoryDataLoadFromBand] has not do first sync");
                return;
            }
            
            if (RunSyncPrefs.getInstance().hasLocalDataToPush()) {
                TwsLog.d(TAG, "[handleHistoryDataLoadFromBand] local has non synced data , now sync");
                RunSyncManager.getInstance().syncAll();
            }
        }
    }

    /**
     * save or update local bands data
     * 
     * @param history
     */
    private void updateLocalRunDatas(List<RunTrackSummary> history) {
        // newestBandStartTime is the newest start time in the band list. If it is not later than the
        // stored database timestamp, nothing is inserted and the home list is not reloaded.
        long newestBandStartTime = RunTrackHelper.maxStartTime(history);
        
        if (newestBandStartTime > RunSyncPrefs.getInstance().getLastDbTimestamp()) {
            TwsLog.d(TAG, "[updateLocalRunDatas] has new band run records and insert");
            // The filter uses the stored timestamp, which is read before setLastDbTimestamp
            // overwrites it on the next lines. Reversing that order would filter against the new
            // maximum and drop every new record.
            List<RunTrackSummary> newRecords = RunTrackHelper.filterAfter(history, RunSyncPrefs.getInstance().getLastDbTimestamp());
            RunRecordDb.getInstance().insertRecords(newRecords, true);
            RunSyncPrefs.getInstance().setLastDbTimestamp(newestBandStartTime);
            // The reload comes back through onHomeRunRecordsLoaded, which overwrites the stored
            // database timestamp again with the home page's newest start time.
            requestHomeRunRecords();
        }
    }

    private void initThread() {
        workThread = new HandlerThread(TAG);
        workThread.start();
        workHandler = new Handler(workThread.getLooper(), messageCallback);
    }

    private void registerListeners() {
        // Each of these setters fills a single slot, so this instance becomes the only receiver of
        // those results until someone else calls the same setter.
        HistoryRunDataFetcher.getInstance().setCallback(this);
        HomeRunRecordsController.getInstance().setHomeRunRecordsListener(this);
        RunSyncManager.getInstance().setListener(this);
    }

    private void loadHistoryFromBand() {
       HistoryRunDataFetcher.getInstance().requestHistoryRunFromBand();
    }

    private void registerAccountObserver() {
        accountObserver = new AccountObserver();
        AccountManager.getInstance().addAccountObserver(accountObserver);
    }

    private void registerDeviceIdListener() {
        HealthKitManager.getInstance().addDeviceIdChangeListener(this);
    }

    /*CALL BACK*/
   
    /**
     * band 上拉取数据加载回调
     */
    @Override
    public void onHistoryRunDataLoaded(int errCode, List<RunTrackSummary> history) {
        TwsLog.d(TAG, "[onHistoryDataLoadFromBand] ret=" + errCode);
        // Only reposts the result, so band results are processed in order on this class's worker
        // thread.
        sendMessage(1, errCode, 0, history);
    }

    /**
     * Guarded by synchronizing on the list itself. Notifications iterate while holding the lock,
     * so a listener must not add or remove listeners from inside its callback, or the ArrayList
     * iterator throws ConcurrentModificationException.
     */
    private final List<HomeRunRecordsController.HomeRunRecordsListener> listeners = new ArrayList<>(1);

    public void addListener(HomeRunRecordsController.HomeRunRecordsListener listener) {

        if (listener != null) {
            synchronized (listeners) {
                // Adding a listener that is already present does nothing, so each listener
                // receives one call per notification.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void notifyHomeRunRecordsLoaded(List<RunTrackSummary> homeRunRecords) {
        synchronized (listeners) {
            for (HomeRunRecordsController.HomeRunRecordsListener l : listeners) {
                l.onHomeRunRecordsLoaded(homeRunRecords);
            }
        }
    }

    public void notifyRecordsError(int errCode) {

        synchronized (listeners) {
            for (HomeRunRecordsController.HomeRunRecordsListener l : listeners) {
                l.onHomeRunRecordsError(errCode);
            }
        }

    }

    public void removeListener(HomeRunRecordsController.HomeRunRecordsListener listener) {

        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    public void requestHomeRunRecords() {
        TwsLog.d(TAG, "[getHomeRunRecords]");
        // The home page asks for the 3 newest records.
        HomeRunRecordsController.getInstance().requestHomeRunRecords(3);
    }

    /**
     * run records list for home page
     */
    @Override
    public void onHomeRunRecordsLoaded(List<RunTrackSummary> homeRunRecords) {
        TwsLog.d(TAG, "[onHomeRunRecordsLoaded]");
        // The timestamp is taken before filtering, so it reflects every returned record, including
        // those outside today.
        long maxStartTime = RunTrackHelper.maxStartTime(homeRunRecords);
        RunSyncPrefs.getInstance().setLastDbTimestamp(maxStartTime);
        homeRunRecords = RunTrackHelper.filterToday(homeRunRecords);
        notifyHomeRunRecordsLoaded(homeRunRecords);
    }

    /**
     * get run records error callback from HomeRunRecordsController
     */
    @Override
    public void onHomeRunRecordsError(int errCode) {
        notifyRecordsError(errCode);
    }

    @Override
    public void onError(int errCode) {
    }

    @Override
    public void onRecordsPulled(List<RunTrackSummary> home) {
        TwsLog.d(TAG, "[onRunFirstSyncSuc]");
        // Records pulled by RunSyncManager take the same path as home-page results, updating the
        // timestamp and notifying the listeners.
        onHomeRunRecordsLoaded(home);
    }

    public void requestHistoryRunFromBand() {
        TwsLog.d(TAG, "[getHistoryRunFromBand]");
        sendMessage(0, 0 ,0 ,null);
    }

    public void unregisterAccountObserver() {
        TwsLog.d(TAG, "removeAccountObserver ................");
        if (null != accountObserver) {
            AccountManager.getInstance().removeAccountObserver(accountObserver);
        }
    }

    public void clearRunRecordInfo() {
        TwsLog.d(TAG, "clearRunRecordInfo:");
        RunSyncPrefs.getInstance().clearSyncState();
        RunRecordDb.getInstance().deleteAllRecords();
        // Runs after preferences and the database are cleared, so the first sync starts from an
        // empty store.
        RunSyncManager.getInstance().firstSyncIfNeeded();
    }

    private class AccountObserver implements AccountManager.IAccountObserver {

        @Override
        public void onWXRevMsgNotSupport() {
        }

        @Override
        public void onWXRTokenExpireOfMsg() {

        }

        @Override
        public void onWXGetUserInfoSuc(WeChatUserInfo userInfo) {

        }

        @Override
        public void onWXGetAccessTokenResult(long errcode, boolean isAccessTokenValid) {
       
        }

        @Override
        public void onWXCanGetATokenWithNewAccount(String openID) {

        }

        @Override
        public void onWXAccountChanged() {

        }

        @Override
        public void onFirstLoginSuccess(int loginType) {
            
        }

        @Override
        public void onQQLoginFail(String errorMsg) {
            
        }

        @Override
        public void onQQRefreshToken() {
            
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onNeedRelogin(int nLoginType) {
        }

        @Override
        public void onAccountUpdate(String wxOpenId) {
            // Only logged; the decision below depends on the account id alone.
            boolean alreadyPull = SharedPreferencesUtils.getBoolean(HealthKitApplication.appContext, "health_history",
                    "already_pull_health_data_from_server", false);
            TwsLog.d(TAG, "[onAccountUpdate].............alreadyPull = " + alreadyPull);
            String lastAccountId = HealthDeviceInfoPreference.getString(HealthKitApplication.appContext, "health_sp_last_login_account");
            TwsLog.d(TAG, "[onAccountUpdate] lastAccountId:" + lastAccountId + " uin:" + wxOpenId); 
            // A null stored id counts as no change, so nothing is cleared. Any other mismatch,
            // including a null wxOpenId against a stored id, wipes the local run data.
            boolean accountChanged = lastAccountId != null && !lastAccountId.equals(wxOpenId);
            if (accountChanged) {
                clearRunRecordInfo();
            }
        }

    }

    public void registerNetworkReceiver() {
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        HealthKitApplication.appContext.registerReceiver(receiver, filter);
    }

    public void unregisterNetworkReceiver() {
        if (receiver != null) {
            HealthKitApplication.appContext.unregisterReceiver(receiver);
            // Cleared so that the next registerNetworkReceiver creates a fresh receiver and a
            // second unregister does nothing.
            receiver = null;
        }
    }

    public void releaseListeners() {
        unregisterAccountObserver();
        unregisterNetworkReceiver();
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean netConnected = NetworkUitls.isNetConnected();
            if (netConnected) {
                TwsLog.d(TAG, String.format("NetworkBroadcastReceiver : net is connected and start to push at time=%s",
                        TimeUtils.getInstance().formatTime(System.currentTimeMillis())));
                // Only connection gains trigger the first-sync check; broadcasts reporting no
                // connection are ignored.
                RunSyncManager.getInstance().firstSyncIfNeeded();
            }
        }
    }

    @Override
    public void onDeviceIdChange(String oldDeviceId, String newDeviceId) {
        TwsLog.d(TAG, "[onDeviceIdChange] oldDeviceId=" + oldDeviceId + "newDeviceId=" + newDeviceId);
        // isEmpty is true for both null and "". An empty new id is only logged and data is kept,
        // while any non-empty new id clears the data, even when it equals the old id.
        boolean bandExist = !TextUtils.isEmpty(newDeviceId);
        if (!bandExist) {
            TwsLog.d(TAG, "[onDeviceIdChange] new device id is empty");
        } else {
            clearRunRecordInfo();
        }
    }

}
