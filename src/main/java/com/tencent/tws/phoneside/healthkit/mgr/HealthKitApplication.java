/*
 * Sets up the health-kit plugin when its Application is created. It publishes the application
 * context through static fields and GlobalObj, and initializes the health managers and data
 * handlers. When the logged-in account differs from the one recorded last time, it clears stored
 * increment, heart-rate, run and riding data. It then maps numeric message commands to handler
 * class names, hands that table to MsgDispatcher, and starts the run and riding first-sync work.
 * onTerminate releases the managers, handlers and listeners that onCreate set up, and packageName
 * is captured in attachBaseContext so isMainProcess can compare it with the running process name.
 */
package com.tencent.tws.phoneside.healthkit.mgr;

import TRom.RomAccountInfo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.SparseArray;

import com.alvalin.devicemanager.band.healthkit.riding.controller.BandRidingHistoryManager;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingController;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingSyncManager;
import com.alvalin.devicemanager.band.healthkit.run.sync.HistoryRunDataFetcher;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunParamHandler;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunParamReceiver;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordsSyncManager;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncManager;
import com.tencent.tws.devicemanager.healthkit.datahandler.BandS8SportHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthDeviceInfoHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthHeartRateDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.HistoryDataHandler;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthIncrementDbManager;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HeartrateDBManager;
import com.tencent.tws.devicemanager.healthkit.mgr.DataBuilderManager;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitManager;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitQQManager;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthReceiverManager;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthSendSvrReceiversManager;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.framework.common.MsgDispatcher;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.framework.proxy.PluginCommandHandler;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.util.SharedPreferencesUtils;

import java.util.List;

import tws.component.log.TwsLog;

public class HealthKitApplication extends Application {
    private static final String TAG = "HealthKitApplication";
    /**
     * Public and static, so it can be reached without an instance, but it holds null until
     * onCreate runs.
     */
    public static Context appContext = null;
    /**
     * Assigned first thing in onCreate, so it is null before that; nothing here clears it again.
     */
    public static HealthKitApplication instance;
    /**
     * This field and the next three are kept so onTerminate can call their uninit methods, and
     * each is null-checked there.
     */
    private HealthKitManager healthKitManager = null;
    private HealthDeviceInfoHandler deviceInfoHandler;
    private HealthSendSvrReceiversManager sendSvrReceiversManager;
    private HealthReceiverManager receiverManager;
    /**
     * Filled in attachBaseContext, which the framework calls before onCreate, so isMainProcess can
     * rely on it.
     */
    private String packageName;

    /**
     * Taken at the end of onCreate and unregistered in onTerminate.
     */
    private RunParamReceiver runParamReceiver;

    /**
     * Only starts the run-data first sync; onCreate calls it after the run-record network receiver
     * is registered.
     */
    private void initRunSdk() {
        RunSyncManager.getInstance().firstSyncIfNeeded();
    }

    /**
     * 描述：当前进程是否以应用包名作为进程名运行
     */
    private boolean isMainProcess() {
        // Finds this process's entry among the running processes by pid and reports whether its
        // name equals the package name; with no matching entry the loop ends and false is
        // returned.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
            if (info.pid == Process.myPid() && info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // getPackageName works once the base context is attached, and storing it here makes it
        // ready before onCreate.
        packageName = getPackageName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so the static instance is already filled while the managers
        // below initialize.
        instance = this;
        final Context applicationContext = getApplicationContext();
        TwsLog.d(TAG, " " + applicationContext );
        // The result only decides whether to log; the setup below runs the same in every process.
        if (isMainProcess()) {
            TwsLog.d(TAG,"api欺骗成功，让插件以为自己在主进程运行");
        }

        // Both statics are filled before HealthKitManager.init runs and before the other
        // singletons below are created.
        appContext = applicationContext;
        GlobalObj.g_appContext = applicationContext;
        healthKitManager = HealthKitManager.getInstance();
        healthKitManager.init(appContext);

        deviceInfoHandler = HealthDeviceInfoHandler.getInstance(applicationContext);

        // Read before the account check, so the logged value is the one stored before any reset
        // below.
        boolean alreadyPull = SharedPreferencesUtils.getBoolean(appContext, "health_history", "already_pull_health_data_from_server", false);
        TwsLog.d(TAG, "[onCreate].............alreadyPull = " + alreadyPull);
        //账号变更处理：清除表里面的数据和标志位，并刷新auth
        RomAccountInfo account = AccountManager.getInstance().getLoginAccountIdInfo();
        // With no logged-in account nothing is cleared, and the stored last account id is left
        // unchanged.
        if (null != account) {
            String accountId = account.getSAccount();
            String lastAccountId = HealthDeviceInfoPreference.getString(appContext, "health_sp_last_login_account");
            TwsLog.d(TAG, "onCreate lastAccountId:" + lastAccountId + ", accountId = " + accountId);
            // Data is cleared only when a previous id exists and differs from the current one. For
            // example, stored "A" and current "B" clears everything and then stores "B", while a
            // first run with no stored id clears nothing. A null current id with a stored id also
            // clears, since equals(null) is false.
            if (lastAccountId != null && !lastAccountId.equals(accountId) ) {
                HealthDeviceInfoPreference.putBoolean(appContext, "health_sp_fresh_banding_flag", false);
                DataBuilderManager.getInstance().refreshAuthInfo();
                HealthIncrementDbManager.getInstance().clearTableData();//清除增量表数据
                HeartrateDBManager.getInstance().clearTableData();//清除心率表数据
                RunRecordsSyncManager.getInstance().clearRunRecordInfo();

                RidingController.getInstance().clearRidingRecordInfo();

                // Resets the same pull flag read above so it reads false after an account change;
                // apply writes it asynchronously.
                SharedPreferencesUtils.putBoolean(appContext,
                        "health_history",
                        "already_pull_health_data_from_server", false)
                        .apply();
            }
            // A null id is not saved, so the previous id stays stored and the next start compares
            // against it again.
            if (accountId != null) {
                HealthDeviceInfoPreference.putString(appContext,"health_sp_last_login_account", accountId);
            }
        }

        // These four calls create the singletons; the two handler results are discarded, and
        // onTerminate fetches those handlers again through getInstance.
        sendSvrReceiversManager = HealthSendSvrReceiversManager.getInstance(appContext);
        receiverManager = HealthReceiverManager.getInstance(appContext);
        HealthHeartRateDataHandler.getInstance();
        HealthDataHandler.getInstance();

        /*
        *  注册本插件需要接收的消息命令
        */
        SparseArray<PluginCommandHandler> handlers = new SparseArray<PluginCommandHandler>();
        // Each message command id maps to a handler named by its class; a repeated id would
        // replace the earlier entry in the SparseArray. These three ids go to BandS8SportHandler.
        handlers.put(10033, new PluginCommandHandler(appContext, BandS8SportHandler.class.getName()));
        handlers.put(10035, new PluginCommandHandler(appContext, BandS8SportHandler.class.getName()));
        handlers.put(10053, new PluginCommandHandler(appContext, BandS8SportHandler.class.getName()));

        // The three history-data ids share one handler class, but each gets its own
        // PluginCommandHandler instance.
        handlers.put(10037, new PluginCommandHandler(appContext, HistoryDataHandler.class.getName()));
        handlers.put(10039, new PluginCommandHandler(appContext, HistoryDataHandler.class.getName()));
        handlers.put(10041, new PluginCommandHandler(appContext, HistoryDataHandler.class.getName()));

        handlers.put(10071, new PluginCommandHandler(appContext,
                HistoryRunDataFetcher.class.getName()));

        handlers.put(10074, new PluginCommandHandler(appContext,
                BandRidingHistoryManager.class.getName()));
        handlers.put(10076, new PluginCommandHandler(appContext,
                BandRidingHistoryManager.class.getName()));

        handlers.put(10077, new PluginCommandHandler(appContext, RunParamHandler.class.getName()));
        handlers.put(10084, new PluginCommandHandler(appContext, RunParamHandler.class.getName()));

        // The table is handed over in one call, after every entry is in place.
        MsgDispatcher.getInstance().appendPluginRecvMsg(handlers);
        TwsLog.d(TAG,"appendPluginRecvMsg");

        HealthKitQQManager.getInstance().init(appContext);
        // The network receiver is registered before initRunSdk starts the run first sync.
        RunRecordsSyncManager.getInstance().registerNetworkReceiver();
        initRunSdk();
        // Creates the riding controller singleton before the riding first sync starts.
        RidingController.getInstance();
        RidingSyncManager.getInstance().startFirstSyncIfNeeded();

        runParamReceiver = RunParamReceiver.getInstance();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        TwsLog.d(TAG, "onTerminate");
        // The four fields set in onCreate are null-checked, while the handler and manager
        // singletons below are fetched again through getInstance.
        if (deviceInfoHandler != null) {
            deviceInfoHandler.unInit();
        }
        if (sendSvrReceiversManager != null) {
            sendSvrReceiversManager.unInit();
        }
        if (receiverManager != null) {
            receiverManager.unInit();
        }
        if (healthKitManager != null) {
            healthKitManager.uninit();
        }

        HealthDataHandler.getInstance().unInit();
        HealthHeartRateDataHandler.getInstance().unInit();

        HealthKitQQManager.getInstance().removeObserverOrListener();
        RunRecordsSyncManager.getInstance().releaseListeners();
        // Unregisters the receiver taken at the end of onCreate.
        runParamReceiver.unregisterReceiver();
    }

}
