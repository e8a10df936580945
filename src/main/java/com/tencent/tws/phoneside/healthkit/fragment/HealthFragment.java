/*
 * Drives the phone-side home screen of the health kit. A single pull-to-refresh list row shows
 * today's steps, heart rate, sleep, runs and rides, plus a bar for the band's Bluetooth connection
 * state. Database reads for steps, heart rate and sleep run on one background executor and return
 * through mHandler, which stores the result and redraws the matching card. Run and riding records
 * arrive through listener callbacks that also post to mHandler. Requests to pull fresh data from
 * the band are queued on mHandler with delays chosen from mIsFirstStart and stored preferences,
 * and views and resources come from a plugin package context created in onCreate, so onCreate must
 * run before onCreateView.
 */
package com.tencent.tws.phoneside.healthkit.fragment;

import TRom.RomAccountInfo;

import android.app.Activity;
import android.app.TwsActivity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingController;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingRecordLoader;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecordSync;
import com.alvalin.devicemanager.band.healthkit.riding.ui.activity.HistoryRidingRecordsActivity;
import com.alvalin.devicemanager.band.healthkit.riding.ui.widget.record.RidingRecordView;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingTimeFormatter;
import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.data.RunUpdateThrottle;
import com.alvalin.devicemanager.band.healthkit.run.sync.HomeRunRecordsController;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordsSyncManager;
import com.alvalin.devicemanager.band.healthkit.run.ui.activity.HistoryRunRecordsActivity;
import com.alvalin.devicemanager.band.healthkit.run.ui.widget.RunRecordView;
import com.alvalin.devicemanager.band.healthkit.run.format.TimeFormatter;
import com.tencent.tws.assistant.app.AlertDialog;
import com.tencent.tws.assistant.support.v4.app.Fragment;
import com.tencent.tws.assistant.widget.PullToRefreshLayout;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthHeartRateDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.SleepDataHandler;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.entity.DaySleep;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitManager;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthReceiverManager;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.model.DrawStaticHeartData;
import com.tencent.tws.phoneside.healthkit.model.DrawPedometerData;
import com.tencent.tws.phoneside.healthkit.activity.HeartRateDailyActivity;
import com.tencent.tws.phoneside.healthkit.activity.HistorySleepActivity;
import com.tencent.tws.phoneside.healthkit.activity.HistoryStepActivity;
import com.tencent.tws.phoneside.healthkit.utils.ChartUtils;
import com.tencent.tws.phoneside.healthkit.utils.FontManager;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.phoneside.healthkit.views.HeartRateChart;
import com.tencent.tws.phoneside.healthkit.views.PedometerChartView;
import com.tencent.tws.phoneside.healthkit.views.TodaySleepSimpleChartView;
import com.tencent.tws.util.SharedPreferencesUtils;
import com.tencent.tws.util.TimeUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qrom.component.log.QRomLog;

import tws.component.log.TwsLog;

/**
 * Implements four callback interfaces: clicks on the cards, home riding record results, home run
 * record results, and device bind errors reported by HealthKitManager.
 */
public class HealthFragment extends Fragment implements View.OnClickListener, RidingRecordLoader.HomeRecordsCallback, HomeRunRecordsController.HomeRunRecordsListener, HealthKitManager.IDeviceBindErrorObserver {

    private static final String TAG = "HealthFragment";

    /**
     * Message codes for mHandler. Each kind of request or result has its own code, so
     * removeMessages can drop a pending one of that kind without touching the others.
     */
    private static final int MSG_UPDATE_24HOURS_VIEW = 1;
    private static final int MSG_UPDATE_SLEEP_VIEW = 2;
    private static final int MSG_GET_HEALTH_DATA = 3;
    private static final int MSG_UI_DEBUG_UPDATE_STEP_CHART = 4;
    private static final int MSG_UI_UPDATE_RUN_VIEW = 5;
    private static final int MSG_UI_PULL_RUNRECORDS_FROM_BAND = 6;
    private static final int MSG_UI_PULL_FRESH_TIMEOUT = 7;
    private static final int MSG_UI_UPDATE_RIDING_VIEW = 8;
    private static final int MSG_UI_PULL_RIDING_DATA_FROM_BAND = 9;

    /**
     * Result codes carried in msg.arg1 for run and riding updates; RET_EMPTY and RET_ERR both lead
     * to the empty tip being shown.
     */
    private static final int RET_SUC =  0;
    private static final int RET_EMPTY = 1;
    private static final int RET_ERR =  2;

    /**
     * Selects the longer 5,000 ms delay for run and riding pulls; set true in onCreate and on a
     * date or time change broadcast, cleared at the end of onResume.
     */
    private boolean mIsFirstStart = true;
    private HealthDataHandler.IUpdatePedometer mPedometerListener;
    private HealthHeartRateDataHandler.IHeartUpdate mUpdateHRListener;
    private SleepDataHandler.IUpdateSleep mSleepListener;
    private AlertDialog mUnpairAlertDialog;

    private HeartRateChart mHRChartView;
    private PedometerChartView mPedometerChartView;
    private TodaySleepSimpleChartView mSleepChartView;
    private ListView mListView;
    private LinearLayout mTodayRunRecords;
    private TextView mTodayRunEmptyTips;
    private LinearLayout mTodayRidingRecords;
    private TextView mTodayRidingEmptyTips;

    private View mItemView;
    private MainAdapter mAdapter;

    private Activity mActivity;

    /**
     * One worker thread runs the database queries in the order asked. Each result goes to the
     * handler thread in its message, which stores it in mTodayHealthData or mTodaySleep.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();
    /**
     * Null means the query found no record for today, which the update methods show as the empty
     * layouts.
     */
    private DayHealth mTodayHealthData;
    private DaySleep mTodaySleep;

    /**
     * Sleep and deep sleep totals in whole minutes, derived from milliseconds in
     * updateTodaySleepView.
     */
    private int mSleepValue;
    private int mDeepSleepValue;


    private View mStepLayout;
    private TextView mStepCountTv;
    private TextView mStepKmTv;
    private TextView mStepCaloriesTv;
    private TextView mStepActivityDurationTv;
    private View mStepEmptyLayout;
    private View mStepValueLayout;

    private View mHRLayout;
    private View mHRValueLayout;
    private View mHREmptyLayout;
    /**
     * Largest and smallest hourly heart rate of today, recomputed on every health update before
     * being written to the two text views.
     */
    private int mHRMaxValue;
    private int mHRMinValue;
    private TextView mHRMaxValueTV;
    private TextView mHRMinValueTV;

    private View mSleepLayout;
    private View mSleepValueLayout;
    private View mSleepEmptyLayout;
    private TextView mSleepHourTV;
    private TextView mSleepMinTV;
    private TextView mDeepSleepHourTV;
    private TextView mDeepSleepMinTV;

    // run
    private View mRunLayout;

    // riding
    private View mRidingLayout;

    private ProgressBar mTitleBarProgress;
    private RelativeLayout mActionBarCustomLayout;

    private RelativeLayout mBtRelativeLayout;
    private TextView mBtStatusTv;
    private TextView mBtTryTv;

    /**
     * Hourly chart points, cleared and refilled by calcChartData each time health data arrives;
     * the step and heart rate charts are handed these same lists.
     */
    private ArrayList<DrawPedometerData> mDrawStepDatas = new ArrayList<DrawPedometerData>();
    private ArrayList<DrawStaticHeartData> mDrawHRDatas = new ArrayList<DrawStaticHeartData>();

    /**
     * Context and inflater of the health kit package, so layouts, strings and dimensions with that
     * package's R ids resolve against that package.
     */
    private Context pluginContext;
    private LayoutInflater pluginInflater;

    private HealthDeviceHealthReceiver mHealthReceiver;

    private boolean isResume = false;
     /*
    * 下拉刷新
    * */

    private final long TIME_OUT_PULL_TO_FRESH = 5 * 1000;

    private View mMainRootView;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Pull gesture handler; passes true so the spinner and the refreshing title are shown in the
     * action bar.
     */
    private PullToRefreshLayout.OnRefreshListener mOnRefreshListener
            = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            TwsLog.d(TAG, "OnRefreshListener onRefresh");
            refreshDataWithView(true);
        }
    };

    /**
     * Closes the pull gesture at once with refreshFinish(0) instead of waiting for data, starts
     * the band pulls, and optionally shows the refreshing title. The timeout message is removed
     * before being posted again, so repeated pulls restart the 5 s window instead of stacking
     * several timeouts. Nothing happens before onCreateView has inflated the pull layout.
     */
    protected void refreshDataWithView(final boolean isShowTitleBar) {
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.refreshFinish(0);
            refreshData();
            if (isShowTitleBar) {
                showTitleBarProgress();
                if (getActivity() != null) {
                    // Clears the platform title so only the text of the custom action bar view is
                    // seen.
                    getActivity().getTwsActionBar().setTitle("");
                }
                setCustomTitle(pluginContext.getResources().getString(R.string.fresh_title));
            }
            mHandler.removeMessages(MSG_UI_PULL_FRESH_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(MSG_UI_PULL_FRESH_TIMEOUT, TIME_OUT_PULL_TO_FRESH);
        }
    }

    public void showTitleBarProgress() {
        TwsLog.d(TAG, "showTitleBarProgress");
        mTitleBarProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the refreshing state by hiding the spinner and restoring the home title. Reached both
     * from the timeout message and from every health data update, whichever comes first.
     */
    public void afterRefresh() {
        TwsLog.d(TAG, "hideTitleBarProgress");
        mTitleBarProgress.setVisibility(View.GONE);
        setCustomTitle(pluginContext.getResources().getString(R.string.title_home_title));
    }

    protected void handPullRefreshTimeout() {
        QRomLog.d(TAG, "handPullRefreshTimeout");
        afterRefresh();
    }

    /**
     * On the first start run and riding pulls wait 5,000 ms, later ones 1,000 ms; the health pull
     * chooses its own delay from a stored preference.
     */
    private void refreshData(){
        long delayTime;
        if (mIsFirstStart) {
            delayTime = 1000 * 5;
        } else {
            delayTime = 1000;
        }

        pullHealthDataFromBand();
        pullRunRecordsFromBand(delayTime);
        pullRidingDataFromBand(delayTime);
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so every
     * card update runs there. Returning false lets Handler fall through to its own handleMessage,
     * which is not overridden here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops every message once the host activity is missing or finishing, so late database
            // results do not touch views.
            if (mActivity == null || mActivity.isFinishing()) {
                return false;
            }

            switch (msg.what) {
                case MSG_UPDATE_24HOURS_VIEW:
                    // msg.obj can be null when the query found nothing; the update methods then
                    // show the empty layouts.
                    mTodayHealthData = (DayHealth) msg.obj;
                    updateTodayHealthView();
                    break;
                case MSG_UPDATE_SLEEP_VIEW:
                    mTodaySleep = (DaySleep) msg.obj;
                    updateTodaySleepView();
                    break;
                case MSG_GET_HEALTH_DATA:
                    // Band reads are requested only while BDeviceManager reports a connection;
                    // otherwise the message is consumed and nothing retries it.
                    if(BDeviceManager.getInstance().ismConnectStatus()){
                        TwsLog.d(TAG," readCurStepAndHR.......readTodayHistoryData.......");
                        HealthReceiverManager.getInstance(HealthKitApplication.appContext).readCurStepAndHR();
                        HealthReceiverManager.getInstance(HealthKitApplication.appContext).readTodayHistoryData();
                    }
                    break;
                // Redraws the step chart from the current mDrawStepDatas without querying again.
                case MSG_UI_DEBUG_UPDATE_STEP_CHART:
                    mPedometerChartView.setChartData(mDrawStepDatas, PedometerChartView.CHART_TYPE.DAY, false);
                    break;
                case MSG_UI_UPDATE_RUN_VIEW:
                    handleUpdateRunViews(msg.arg1, (List<RunTrackSummary>) msg.obj);
                    break;
                case MSG_UI_PULL_RUNRECORDS_FROM_BAND:
                    RunRecordsSyncManager.getInstance().requestHistoryRunFromBand();
                    break;
                case MSG_UI_PULL_FRESH_TIMEOUT:
                    {
                        handPullRefreshTimeout();
                        break;
                    }
                case MSG_UI_UPDATE_RIDING_VIEW:
                    handleUpdateRidingViews(msg.arg1, (List<RidingRecord>) msg.obj);
                    break;
                case MSG_UI_PULL_RIDING_DATA_FROM_BAND:
                    RidingController.getInstance().requestRidingRecordsFromBand();
                    break;
            }
            return false;
        }
    });

    /**
     * Both lists are cleared first so points from an earlier update never remain; ChartUtils then
     * fills them from mTodayHealthData, which may be null here.
     */
    private void calcChartData() {
        mDrawStepDatas.clear();
        mDrawHRDatas.clear();
        ChartUtils.fillHourlyData(mTodayHealthData, mDrawStepDatas, mDrawHRDatas);
    }

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Last state applied through changeConnectStatus; starting at STATUS_NONE means the first real
     * state always passes the comparison and updates the bar.
     */
    private int mConnectStatus = STATUS_NONE;
    private static final int STATUS_NONE = -1;
    private static final int STATUS_CONNECT = 1;
    private static final int STATUS_DISCONNECT = 2;
    private static final int STATUS_CONNECTING = 3;
    private static final int STATUS_BT_DISABLE = 4;

    /**
     * Updates the bar only when the new state differs from mConnectStatus. The Log.i call passes a
     * new RuntimeException only so the log carries the caller's stack trace; nothing is thrown.
     */
    private void changeConnectStatus(int stauts) {
        Log.e(TAG, "=========changeConnectStatus=======stauts==" + stauts);
        Log.e(TAG,"=========changeConnectStatus=======mConnectStatus==" + mConnectStatus);
        if (mConnectStatus != stauts) {
            Log.i(TAG, "=========changeConnectStatus=========stauts : " + stauts, new RuntimeException());
            mConnectStatus = stauts;
            updateConnectStatus(stauts);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TwsLog.d(TAG, "onAttach");
        // Kept for the handler's lifecycle check and as the context for the card intents in
        // onClick.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the plugin package context; on NameNotFoundException the stack trace is printed
        // and both plugin fields stay null.
        try {
            pluginContext = getActivity().createPackageContext("com.alvalin.devicemanager.band.healthkit", 0);
            pluginInflater = (LayoutInflater) pluginContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each listener is created and registered once per fragment instance; the null checks pair
        // with onDestroy, which unregisters them and sets them back to null. Pedometer and heart
        // rate updates both rerun the same database query through refreshHealthUI.
        if (mPedometerListener == null) {
            mPedometerListener = new HealthDataHandler.IUpdatePedometer() {
                @Override
                public void onUpdatePedometer() {
                    refreshHealthUI();
                }
            };
            HealthDataHandler.getInstance().registerPedometerListener(mPedometerListener);
        }

        if (mUpdateHRListener == null) {
            mUpdateHRListener = new HealthHeartRateDataHandler.IHeartUpdate() {
                @Override
                public void onUpdateHeartRate() {
                    refreshHealthUI();
                }
            };
            HealthHeartRateDataHandler.getInstance().registerHeartListener(mUpdateHRListener);
        }

        if (mSleepListener == null) {
            mSleepListener = new SleepDataHandler.IUpdateSleep() {
                @Override
                public void onUpdateSleep() {
                    refreshSleepUI();
                }
            };
            SleepDataHandler.getInstance().registerSleepListener(mSleepListener);
        }

        mIsFirstStart = true;
        isResume = false;
        // Paired with unRegisterDeviceBindErrorObserver in onDestroy.
        HealthKitManager.getInstance().registerDeviceBindErrorObserver(this);

        initForRun();
        initForRiding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TwsLog.d(TAG, "onCreateView");

        // Order matters: initActionBar needs pluginInflater from onCreate, initPullRefreshListview
        // creates mMainRootView that initBtStateBar searches, and initItemView creates mItemView
        // that each card init method searches. The receiver is registered last, after the bar
        // views are bound.
        initActionBar();
        initPullRefreshListview(container);
        initItemView();

        initBtStateBar(mMainRootView);
        initStepViews(mItemView);
        initHRViews(mItemView);
        initSleepViews(mItemView);
        initRunViews(mItemView);
        initRidingViews(mItemView);
        initCheckUpdate();
        initReciever();
        return mMainRootView;
    }

    private void initForRun() {
        RunRecordsSyncManager.getInstance().addListener(this);
    }

    private void initForRiding() {
        RidingController.getInstance().addListener(this);
    }

    private void initReciever() {
        // mBluetoothAdapter must be set before any broadcast arrives, since the receiver reads it;
        // setBtStatusBar in onResume reads it too.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        registerHealthReceiver();
    }

    /**
     * The receiver instance is created once, while a new filter is built on every call.
     */
    private void registerHealthReceiver() {
        if (null == mHealthReceiver) {
            mHealthReceiver = new HealthDeviceHealthReceiver();
        }

        // The four custom actions report band connection changes; the date, time and adapter state
        // actions cover clock changes and the radio being switched on or off.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Action.Tws.device_connected");
        filter.addAction("Action.Tws.device_active_disconnected");
        filter.addAction("Action.Tws.device_passive_disconnected");
        filter.addAction("Action.Tws.device_connect_fail");

        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(mHealthReceiver, filter);
    }

    /**
     * Skips unregistering when the receiver was never created.
     */
    private void unRegisterHealthReceiver() {
        if (null != mHealthReceiver) {
            getActivity().unregisterReceiver(mHealthReceiver);
        }
    }

    private class HealthDeviceHealthReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            TwsLog.d(TAG, "HealthDeviceHealthReceiver onReceive, status:" + strAction);
            // Starts as STATUS_NONE, which updateConnectStatus ignores in its default branch; date
            // and time changes only reset mIsFirstStart and keep this value.
            int stauts = STATUS_NONE;
            // The non-short-circuit | evaluates all three equals calls; the result is the same as
            // with ||. When the radio is off, a lost or failed connection shows the Bluetooth-off
            // bar instead of the retry bar.
            if ("Action.Tws.device_active_disconnected".equals(strAction) |
                    "Action.Tws.device_passive_disconnected".equals(strAction) |
                    "Action.Tws.device_connect_fail".equals(strAction)) {
                if (mBluetoothAdapter.isEnabled()) {
                    stauts = STATUS_DISCONNECT;
                } else {
                    stauts = STATUS_BT_DISABLE;
                }
            } else if ("Action.Tws.device_connected".equals(strAction)) {
                stauts = STATUS_CONNECT;
            } else if (Intent.ACTION_DATE_CHANGED.equals(strAction) || Intent.ACTION_TIME_CHANGED.equals(strAction)) {
                mIsFirstStart = true;
            } else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(strAction)){
                // When the radio comes on, the connect counter is reset and a reconnect started,
                // and the bar is hidden as connecting.
                if (mBluetoothAdapter.isEnabled()) {
                    BDeviceManager.getInstance().initConnectNum();
                    BDeviceManager.getInstance().connect();
                    stauts = STATUS_CONNECTING;
                } else {
                    stauts = STATUS_BT_DISABLE;
                }
            }
            // Calls updateConnectStatus directly, so broadcasts do not change mConnectStatus;
            // changeConnectStatus compares only against the last value it stored itself.
            updateConnectStatus(stauts);
        }
    }

    private void initActionBar() {
        getActivity().setTitle("");
        // Custom action bar view from the plugin package, holding the spinner and the title text
        // that setCustomTitle and setActionBar reuse.
        mActionBarCustomLayout = (RelativeLayout)pluginInflater.inflate(R.layout.action_bar_display_loading_title, null);

        mTitleBarProgress = (ProgressBar) mActionBarCustomLayout.findViewById(R.id.actionbar_ProgressBar);
        TextView titleTV = (TextView)mActionBarCustomLayout.findViewById(R.id.actionbar_title);
        titleTV.setText(pluginContext.getResources().getString(R.string.title_home_title));
        getActivity().getTwsActionBar().setCustomView(mActionBarCustomLayout);
        getActivity().getTwsActionBar().setDisplayShowCustomEnabled(true);
    }

    private void setCustomTitle(String title) {
        // Looks the title view up on every call inside the inflated action bar layout.
        TextView titleTV = (TextView)mActionBarCustomLayout.findViewById(R.id.actionbar_title);
        titleTV.setText(title);
    }

    private void initBtStateBar(View rootView) {
        mBtRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.bluetooth_conenct_layout);
        mBtStatusTv = (TextView) rootView.findViewById(R.id.bluetooth_state);
        mBtTryTv = (TextView) rootView.findViewById(R.id.try_again);
        // Underlines the retry text so it reads like a link.
        mBtTryTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Binds the step card; a tap opens step history through onClick, and the four value fields get
     * the typeface from FontManager.
     */
    private void initStepViews(View rootView) {
        mStepLayout = rootView.findViewById(R.id.step_layout);
        mStepLayout.setOnClickListener(this);
        mStepEmptyLayout = rootView.findViewById(R.id.step_empty_layout);
        mStepValueLayout = rootView.findViewById(R.id.step_value_layout);
        mPedometerChartView = (PedometerChartView) rootView.findViewById(R.id.pedometer_chart);

        mStepCountTv = (TextView)rootView.findViewById(R.id.tv_step_count);
        mStepCountTv.setTypeface(FontManager.getInstance().getTypeface());
        mStepCaloriesTv = (TextView)rootView.findViewById(R.id.tv_calories);
        mStepCaloriesTv.setTypeface(FontManager.getInstance().getTypeface());
        mStepActivityDurationTv = (TextView)rootView.findViewById(R.id.tv_activities_duration);
        mStepActivityDurationTv.setTypeface(FontManager.getInstance().getTypeface());
        mStepKmTv = (TextView)rootView.findViewById(R.id.tv_distance);
        mStepKmTv.setTypeface(FontManager.getInstance().getTypeface());
    }

    /**
     * Same pattern for the heart rate card: the empty and value layouts are toggled by whether
     * today's data exists.
     */
    private void initHRViews(View rootView) {
        mHRLayout = rootView.findViewById(R.id.heartrate_layout);
        mHRLayout.setOnClickListener(this);
        mHREmptyLayout = rootView.findViewById(R.id.heart_rate_empty_layout);
        mHRValueLayout = rootView.findViewById(R.id.heart_rate_val_layout);
        mHRChartView = (HeartRateChart) rootView.findViewById(R.id.heartrate_chart_view);

        mHRMaxValueTV = (TextView) rootView.findViewById(R.id.max_herat_rate);
        mHRMaxValueTV.setTypeface(FontManager.getInstance().getTypeface());
        mHRMinValueTV = (TextView) rootView.findViewById(R.id.min_herat_rate);
        mHRMinValueTV.setTypeface(FontManager.getInstance().getTypeface());
    }

    /**
     * Same pattern for the sleep card, with separate hour and minute fields for total and deep
     * sleep.
     */
    private void initSleepViews(View rootView) {
        mSleepLayout = rootView.findViewById(R.id.sleep_layout);
        mSleepLayout.setOnClickListener(this);
        mSleepEmptyLayout = rootView.findViewById(R.id.sleep_empty_layout);
        mSleepValueLayout = rootView.findViewById(R.id.sleep_val_layout);
        mSleepHourTV = (TextView)rootView.findViewById(R.id.sleep_hour);
        mSleepHourTV.setTypeface(FontManager.getInstance().getTypeface());
        mSleepMinTV = (TextView)rootView.findViewById(R.id.sleep_min);
        mSleepMinTV.setTypeface(FontManager.getInstance().getTypeface());
        mDeepSleepHourTV = (TextView)rootView.findViewById(R.id.deep_sleep_hour);
        mDeepSleepHourTV.setTypeface(FontManager.getInstance().getTypeface());
        mDeepSleepMinTV = (TextView)rootView.findViewById(R.id.deep_sleep_min);
        mDeepSleepMinTV.setTypeface(FontManager.getInstance().getTypeface());
        mSleepChartView = (TodaySleepSimpleChartView) rootView.findViewById(R.id.sleep_chart);
    }

    private void initRunViews(View rootView) {
        mRunLayout = rootView.findViewById(R.id.run_layout);
        mRunLayout.setOnClickListener(this);
        mTodayRunRecords = (LinearLayout) rootView.findViewById(R.id.today_run_records_layout);
        mTodayRunEmptyTips = (TextView) rootView.findViewById(R.id.today_emtpy_run_layout);
    }

    private void initRidingViews(View rootView) {
        mRidingLayout = rootView.findViewById(R.id.riding_layout);
        mRidingLayout.setOnClickListener(this);
        mTodayRidingRecords = (LinearLayout) rootView.findViewById(R.id.today_riding_records_layout);
        mTodayRidingEmptyTips = (TextView) rootView.findViewById(R.id.today_emtpy_riding_layout);
    }


    /**
     * A disabled radio takes precedence over the device manager's connection flag when choosing
     * the state.
     */
    private void setBtStatusBar() {
        int connectStatus = STATUS_NONE;
        if(!mBluetoothAdapter.isEnabled()) {
            connectStatus = STATUS_BT_DISABLE;
        } else {
            connectStatus = BDeviceManager.getInstance().ismConnectStatus() ? STATUS_CONNECT : STATUS_DISCONNECT;
        }
        changeConnectStatus(connectStatus);
    }

    /**
     * Returns early before onCreateView has bound the bar. Each visible state sets a fresh click
     * listener on the same text view, replacing the one left by the other state.
     */
    private void updateConnectStatus(int status){
        TwsLog.d(TAG, "updateConnectStatus:"+status);
        if (mBtRelativeLayout == null) {
            TwsLog.d(TAG, "updateConnectStatus mBtRelativeLayout =null return");
            return;
        }
        switch(status) {
            case STATUS_BT_DISABLE:
                mBtRelativeLayout.setVisibility(View.VISIBLE);
                mBtStatusTv.setText(R.string.bluetooth_not_open_title);
                mBtTryTv.setText(R.string.open_bluetooth_title);
                // Enables the radio only if it is still off and hides the bar at once; the adapter
                // state broadcast handled by the receiver then starts the reconnect.
                mBtTryTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!mBluetoothAdapter.isEnabled()) {
                            mBluetoothAdapter.enable();
                        }
                        mBtRelativeLayout.setVisibility(View.GONE);
                    }
                });

                break;
            case STATUS_CONNECT:
                mBtRelativeLayout.setVisibility(View.GONE);
                break;
            case STATUS_DISCONNECT:
                mBtRelativeLayout.setVisibility(View.VISIBLE);
                mBtStatusTv.setText(R.string.connecting_failed_title);
                mBtTryTv.setText(R.string.connecting_try_again_title);
                mBtTryTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets the connect counter before connecting and records
                        // STATUS_CONNECTING, so a later STATUS_DISCONNECT through
                        // changeConnectStatus differs from the stored state and shows the bar
                        // again.
                        BDeviceManager.getInstance().initConnectNum();
                        BDeviceManager.getInstance().connect();
                        mBtRelativeLayout.setVisibility(View.GONE);
                        changeConnectStatus(STATUS_CONNECTING);
                    }
                });
                break;
            case STATUS_CONNECTING:
                mBtRelativeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reinstalls the custom view built by initActionBar without inflating it again; called from
     * onFocus.
     */
    private void setActionBar() {
        TwsLog.d(TAG, "setActionBar");
        getActivity().setTitle("");
        getActivity().getTwsActionBar().setCustomView(mActionBarCustomLayout);
        getActivity().getTwsActionBar().setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Step, heart rate and sleep cards open their history screens with mActivity as context;
        // the run and riding cards go through getActivity().
        switch (v.getId()) {
            case R.id.step_layout:
                startActivity(new Intent(mActivity, HistoryStepActivity.class));
                break;
            case R.id.heartrate_layout:
                startActivity(new Intent(mActivity, HeartRateDailyActivity.class));
                break;
            case R.id.sleep_layout:
                startActivity(new Intent(mActivity, HistorySleepActivity.class));
                break;
            case R.id.run_layout:
                handleRunLayoutClick();
                break;
            case R.id.riding_layout:
                handleRidingLayoutClick();
                break;
            default:
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Teardown mirrors onCreate and onCreateView: data listeners, handler messages, executor,
     * broadcast receiver, bind observer and record listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TwsLog.d(TAG, "onDestroy");
        isResume = false;
        if(mPedometerListener != null) {
            HealthDataHandler.getInstance().unRegisterPedometerListener(mPedometerListener);
            mPedometerListener = null;
        }

        if (mUpdateHRListener != null) {
            HealthHeartRateDataHandler.getInstance().unRegisterHeartListener(mUpdateHRListener);
            mUpdateHRListener = null;
        }

        if (mSleepListener != null) {
            SleepDataHandler.getInstance().unRegisterSleepListener(mSleepListener);
            mSleepListener = null;
        }

        // Removing all callbacks and messages cancels pending band pulls and the refresh timeout;
        // shutdown lets already queued queries finish but accepts no new tasks.
        mHandler.removeCallbacksAndMessages(null);
        threadPool.shutdown();
        unRegisterHealthReceiver();
        HealthKitManager.getInstance().unRegisterDeviceBindErrorObserver();

        unInitForRun();
        unInitForRiding();

        TwsLog.d(TAG, "onDestroy");
    }

    private void unInitForRun() {
        RunRecordsSyncManager.getInstance().removeListener(this);
    }

    private void unInitForRiding() {
        RidingController.getInstance().removeListener(this);
    }

    /**
     * Called when the fragment gains focus in the host. It refreshes the bar and title, runs a
     * refresh with the title spinner, then issues the three pulls again with the same delay rule
     * as refreshData; any pull that posts removes its pending message first, so a repeat only
     * restarts that delay.
     */
    @Override
    public void onFocus(Activity activity) {
        super.onFocus(activity);
        TwsLog.d(TAG, "onFocus ..............");

        long delayTime;

        if (mIsFirstStart) {
            delayTime = 1000 * 5;
        } else {
            delayTime = 1000;
        }

        if(getActivity() != null) {
            TwsLog.d(TAG, "onFocus getActivity() != null");
            setBtStatusBar();
            setActionBar();
            refreshDataWithView(true);
        }

        pullHealthDataFromBand();
        pullRunRecordsFromBand(delayTime);
        pullRidingDataFromBand(delayTime);

    }

    /**
     * The delay comes from a stored flag: 5,000 ms while already_pull_health_data_from_server is
     * false, 10 ms once it is true. A pending request is removed before posting, so rapid calls
     * leave one request whose delay counts from the last call.
     */
    private void pullHealthDataFromBand() {
        long delayTime;
        boolean isAlreadyPullDataFromBand = SharedPreferencesUtils.getBoolean(HealthKitApplication.appContext,
                "health_history", "already_pull_health_data_from_server", false);
        TwsLog.d(TAG, "pullHealthDataFromBand.............alreadyPull = " + isAlreadyPullDataFromBand);
        if (!isAlreadyPullDataFromBand) {
            delayTime = 1000 * 5;
        } else {
            delayTime = 10;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_GET_HEALTH_DATA;
        mHandler.removeMessages(MSG_GET_HEALTH_DATA);
        mHandler.sendMessageDelayed(msg, delayTime);
    }

    private void pullRunRecordsFromBand(long delayTime) {
        // RunUpdateThrottle decides whether a pull is allowed now; when it refuses, nothing is
        // queued and any earlier pending pull keeps its own delay.
        if(RunUpdateThrottle.tryAcquireUpdate()) {
            TwsLog.d(TAG, "[pullRunRecordsFromBand] match band data pull policy, now pull");
            Message msg = mHandler.obtainMessage(MSG_UI_PULL_RUNRECORDS_FROM_BAND);
            mHandler.removeMessages(MSG_UI_PULL_RUNRECORDS_FROM_BAND);
            mHandler.sendMessageDelayed(msg, delayTime);
        } else {
            TwsLog.d(TAG, "[pullRunRecordsFromBand] not match band data pull policy");
        }
    }

    private void pullRidingDataFromBand(long delayTime) {
        TwsLog.d(TAG, "[pullRidingDataFromBand] ");
        // Same scheme as the run pull, with RidingRecordSync.matchPullPolicy as the gate.
        boolean match = RidingRecordSync.matchPullPolicy();
        if(match) {
            TwsLog.d(TAG, "[pullRidingDataFromBand] match band data pull policy, now pull");
            Message msg = mHandler.obtainMessage(MSG_UI_PULL_RIDING_DATA_FROM_BAND);
            mHandler.removeMessages(MSG_UI_PULL_RIDING_DATA_FROM_BAND);
            mHandler.sendMessageDelayed(msg, delayTime);
        } else {
            TwsLog.d(TAG, "[pullRidingDataFromBand] not match band data pull policy");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        // Cancels a pending band read so it does not fire while paused; onResume queues a new one
        // through refreshDataWithView.
        if(mHandler.hasMessages(MSG_GET_HEALTH_DATA)) {
            mHandler.removeMessages(MSG_GET_HEALTH_DATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order: bar state, then the four requests that redraw the cards from stored data, then a
        // band refresh without the spinner. mIsFirstStart is cleared only after
        // refreshDataWithView, so the first resume after onCreate still uses the 5,000 ms delay.
        setBtStatusBar();
        TwsLog.d(TAG, "onResume mIsFirstStart = " + mIsFirstStart);
        isResume = true;
        refreshHealthUI();
        refreshSleepUI();
        refreshRunUI();
        refreshRidingUI();

        refreshDataWithView(false);

        if (mIsFirstStart) {
            mIsFirstStart = false;
        }

        // While the stored flag sp_key_first_get_data_from_band is false, every resume asks
        // HealthKitManager to force a report of today's data.
        boolean isFirstGetData = SharedPreferencesUtils.getBoolean(HealthKitApplication.appContext,
                "health_history", "sp_key_first_get_data_from_band", false);
        TwsLog.d(TAG, "onResume isFirstGetFromBand = " + isFirstGetData);
        if (!isFirstGetData) {
            HealthKitManager.getInstance().forceReportTodayHealthData(true);
        }
    }

    /**
     * Rounds to two decimals through DecimalFormat text, for example 1.234 becomes 1.23. The
     * formatter writes a dot in every locale, so Float.parseFloat can read its text back.
     */
    public float retain2(double value) {
        float retainValue = 0f;
        try {
            DecimalFormat nf = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            retainValue = Float.parseFloat(nf.format(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return retainValue;
    }

    /**
     * The query runs on the single worker thread, so queries never overlap. today is only used in
     * the log line; the query itself is given the current time. Any undelivered earlier result is
     * removed before the new one is sent, so the card draws only the latest.
     */
    private void refreshHealthUI(){
        threadPool.execute(new Runnable() {
            @Override
            public void run() {

                RomAccountInfo info = AccountManager.getInstance().getLoginAccountIdInfo();
                String sAccount = info != null ? info.getSAccount() : null;
                long today = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
                DayHealth todayHealthData = HealthKitDBManager.getInstance().dayHealthQuery(sAccount, System.currentTimeMillis());
                TwsLog.d(TAG, String.format("health_history : startTime=%s",TimeUtils.getInstance().formatTime(today)) + ", mTodayHealthData = " + (todayHealthData != null ? todayHealthData.toString() : null));

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_UPDATE_24HOURS_VIEW;
                msg.obj = todayHealthData;
                mHandler.removeMessages(MSG_UPDATE_24HOURS_VIEW);
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Same flow as refreshHealthUI for the sleep record; a null result still reaches the handler
     * and shows the empty sleep layout.
     */
    private void refreshSleepUI() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                RomAccountInfo info = AccountManager.getInstance().getLoginAccountIdInfo();
                String sAccount = info != null ? info.getSAccount() : null;
                long today = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
                TwsLog.d(TAG, String.format("sleep_history :  endTime=%s",TimeUtils.getInstance().formatTime(today)));
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_UPDATE_SLEEP_VIEW;
                msg.obj = HealthKitDBManager.getInstance().queryDaySleepData(sAccount, System.currentTimeMillis());
                mHandler.removeMessages(MSG_UPDATE_SLEEP_VIEW);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The result comes back through onHomeRunRecordsLoaded or onHomeRunRecordsError.
     */
    private void refreshRunUI() {
        RunRecordsSyncManager.getInstance().requestHomeRunRecords();
    }

    /**
     * The result comes back through onHomeRidingRecordsLoaded or onHomeRidingRecordsError.
     */
    private void refreshRidingUI() {
        RidingController.getInstance().requestHomeRecords();
    }

    /**
     * Any health result ends the pull refresh state, then rebuilds the chart points before the
     * step and heart rate cards read them.
     */
    private void updateTodayHealthView() {
        afterRefresh();
        calcChartData();

        updateTodayStepViews();
        updateTodayHeartRateViews();
    }

    private void updateTodayStepViews() {
        afterRefresh();
        // Null data shows the empty layout and a step count of 0, and still redraws the chart from
        // whatever calcChartData left in the list.
        if (mTodayHealthData == null) {
            mStepEmptyLayout.setVisibility(View.VISIBLE);
            mStepValueLayout.setVisibility(View.GONE);
            mStepCountTv.setText("0");
            mPedometerChartView.setChartData(mDrawStepDatas, PedometerChartView.CHART_TYPE.DAY, false);

        } else {
            mStepEmptyLayout.setVisibility(View.GONE);
            mStepValueLayout.setVisibility(View.VISIBLE);
            mStepCountTv.setText(""+mTodayHealthData.getCurStep());
            // Distance is divided by 1000 and rounded to two decimals, for example 1234 becomes
            // 1.234 and then 1.23.
            float total_distance = retain2(mTodayHealthData.getTotalDistance()/1000F);
            mStepKmTv.setText(""+total_distance);
            int calories = mTodayHealthData.getCalories();
            mStepCaloriesTv.setText(""+calories);

            // The duration is divided by 3,600,000, turning milliseconds into hours: 5,400,000
            // gives 1.5, shown as 1.50. This String.format uses the default locale, while retain2
            // fixes its symbols to Locale.US.
            float activityDuration = mTodayHealthData.getmActivityDuration();
            float activityHours = activityDuration / 3600000F;
            mStepActivityDurationTv.setText(String.format("%.2f", activityHours));

            mPedometerChartView.setChartData(mDrawStepDatas, PedometerChartView.CHART_TYPE.DAY, false);
        }
    }

    private void updateTodayHeartRateViews() {
        if (mTodayHealthData == null) {
            mHREmptyLayout.setVisibility(View.VISIBLE);
            mHRValueLayout.setVisibility(View.GONE);
            // Passes null instead of mDrawHRDatas when there is no data.
            mHRChartView.setChartData(null, HeartRateChart.STATIC_HEART_TYPE.DAY, false);
        } else {
            mHREmptyLayout.setVisibility(View.GONE);
            mHRValueLayout.setVisibility(View.VISIBLE);

            ArrayList<Integer> hourHRList = mTodayHealthData.getmHourHRData();
            int size = hourHRList.size();
            int heartRate;
            // Both values restart at 0 on each update, so figures from an earlier day do not carry
            // over.
            mHRMaxValue = 0;
            mHRMinValue = 0;

            for (int i = 0; i < size; i++) {
                heartRate = hourHRList.get(i);
                if (heartRate > mHRMaxValue) {
                    mHRMaxValue = heartRate;
                }

                // min takes the current value while it is still 0, then only smaller positive
                // values. For [0, 72, 65, 0, 80] it goes 0, 72, 65 and stays at 65 for the later 0
                // and 80, giving min 65 and max 80. An all-zero list shows 0 for both.
                if (0 == mHRMinValue || (heartRate > 0 && heartRate < mHRMinValue)) {
                    mHRMinValue = heartRate;
                }
            }

            mHRMaxValueTV.setText(String.valueOf(mHRMaxValue));
            mHRMinValueTV.setText(String.valueOf(mHRMinValue));

            mHRChartView.setChartData(mDrawHRDatas, HeartRateChart.STATIC_HEART_TYPE.DAY, false);

        }
    }

    private void updateTodaySleepView() {
        // A record with zero total duration is treated like no record; the chart still receives
        // mTodaySleep, which can be null.
        if (mTodaySleep == null || mTodaySleep.getSleepDuraion() == 0) {
            TwsLog.d(TAG, "updateTodaySleepView mTodaySleep == null");
            mSleepEmptyLayout.setVisibility(View.VISIBLE);
            mSleepValueLayout.setVisibility(View.GONE);
            mSleepChartView.setChartData(mTodaySleep);
        } else {
            // The cast applies to the duration before the division, turning milliseconds into
            // whole minutes; 27,000,000 ms gives 450 minutes, shown as 7 hours and 30 minutes.
            // Deep sleep follows the same steps.
            mSleepValue = (int) mTodaySleep.getSleepDuraion() / (1000 * 60);
            mDeepSleepValue = (int) mTodaySleep.getDeepSleepDuraion() / (1000 * 60);
            mSleepEmptyLayout.setVisibility(View.GONE);
            mSleepValueLayout.setVisibility(View.VISIBLE);
            mSleepHourTV.setText(String.valueOf(mSleepValue / 60));
            mSleepMinTV.setText(String.valueOf(mSleepValue % 60));
            mDeepSleepHourTV.setText(String.valueOf(mDeepSleepValue / 60));
            mDeepSleepMinTV.setText(String.valueOf(mDeepSleepValue % 60));
            mSleepChartView.setChartData(mTodaySleep);

        }
    }

    /**
     * Uses getActivity(), so it must run while the fragment is attached.
     */
    private void handleRunLayoutClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HistoryRunRecordsActivity.class);
        getActivity().startActivity(intent);
    }

    private void handleRidingLayoutClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HistoryRidingRecordsActivity.class);
        getActivity().startActivity(intent);
    }


    /**
     * The card layout is inflated once here and reused as the list's only row.
     */
    protected void initItemView() {
        mItemView = pluginInflater.inflate(
                R.layout.fragment_health, null);
        View v = mItemView.findViewById(R.id.divide);
        Window window = getActivity().getWindow();
        // With an overlaid action bar the divider is given the bar height, plus the status bar
        // height when the host is a TwsActivity.
        if(window.hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)){
            int actionBarHeight = (int) pluginContext.getResources().getDimension(R.dimen.tws_healthlkit_bar_height);
            if(getActivity() instanceof TwsActivity) {
                actionBarHeight += TwsActivity.getStatusBarHeight();
            }
            v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight));
        }

    }

    /**
     * The root layout is inflated against the container without attaching it, since onCreateView
     * returns it for the framework to attach.
     */
    protected void initPullRefreshListview(ViewGroup root) {
        TwsLog.d(TAG,"initPullRefreshListview");
        mAdapter = new MainAdapter();
        mMainRootView = pluginInflater.inflate(
                R.layout.fragment_health_main, root, false);
        mListView = (ListView) mMainRootView.findViewById(R.id.content_list_view);
        mListView.setAdapter(mAdapter);
        mPullToRefreshLayout = (PullToRefreshLayout) mMainRootView
                .findViewById(R.id.pull_refresh_layout);
        mPullToRefreshLayout.enableTouchPull();
        mPullToRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * Supplies exactly one row, always the same mItemView, ignoring the recycled view; the list
     * holds the cards inside the pull-to-refresh layout.
     */
    class MainAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return mItemView;
        }
    }

    /**
     * Ties the root view's visibility to menu visibility; before onCreateView there is no view and
     * only the base call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Errors carry no list in msg.obj; the handler then shows the empty tip.
     */
    @Override
    public void onHomeRunRecordsError(int errCode) {
        TwsLog.d(TAG, "[onHomeRunRecordsError] errCode=" + errCode);
        Message msg = mHandler.obtainMessage(MSG_UI_UPDATE_RUN_VIEW);
        msg.arg1 = RET_ERR;
        msg.sendToTarget();
    }

    @Override
    public void onHomeRunRecordsLoaded(List<RunTrackSummary> runs) {
        TwsLog.d(TAG, "[onHomeRunRecordsLoaded]");
        Message msg = mHandler.obtainMessage(MSG_UI_UPDATE_RUN_VIEW);
        // Both null and an empty list map to RET_EMPTY; the list is sent in msg.obj in every case.
        if(runs == null || !(runs.size()>0)) {
            msg.arg1 = RET_EMPTY;
        } else {
            msg.arg1 = RET_SUC;
        }
        msg.obj = runs;
        msg.sendToTarget();
    }

    private void handleUpdateRunViews(int retCode, List<RunTrackSummary> runs) {
        // Anything other than RET_SUC with a non-empty list counts as empty. Rows are rebuilt from
        // scratch each time, so records from an earlier load never remain.
        boolean isEmpty = !(retCode == RET_SUC && (runs != null) && !runs.isEmpty());
        updateRunViewsStatus(isEmpty);
        if(isEmpty) {
            return;
        }

        mTodayRunRecords.removeAllViews();
        TimeFormatter timeFormatter = new TimeFormatter();
        for(RunTrackSummary rs : runs) {
            String time = timeFormatter.formatTime(rs.getStartTime());
            String dis = TimeFormatter.formatKilometers(rs.getDistance());
            String duration = TimeFormatter.formatElapsedTime(rs.getDuration());
            String step = String.valueOf(rs.getStepCount());

            // Rows are built with pluginContext so their layouts and resources resolve in the
            // plugin package.
            RunRecordView view = new RunRecordView(pluginContext);
            view.setTime(time);
            view.setDistance(dis);
            view.setDuration(duration);
            view.setStep(step);
            mTodayRunRecords.addView(view);
        }
    }

    /**
     * Exactly one of the record list and the empty tip is visible after this call.
     */
    private void updateRunViewsStatus(boolean isEmpty) {
        mTodayRunRecords.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mTodayRunEmptyTips.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

    }

    private void updateRidingViewsStatus(boolean isEmpty) {
        mTodayRidingRecords.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mTodayRidingEmptyTips.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHomeRidingRecordsError(int errCode) {
        TwsLog.d(TAG, "[onHomeRidingRecordsError] errCode=" + errCode);
        Message msg = mHandler.obtainMessage(MSG_UI_UPDATE_RIDING_VIEW);
        msg.arg1 = RET_ERR;
        msg.sendToTarget();
    }

    @Override
    public void onHomeRidingRecordsLoaded(List<RidingRecord> records) {
        TwsLog.d(TAG, "[onHomeRidingRecordsLoaded]");
        Message msg = mHandler.obtainMessage(MSG_UI_UPDATE_RIDING_VIEW);
        // Same classification as for run records: null or empty gives RET_EMPTY.
        if(records == null || !(records.size()>0)) {
            msg.arg1 = RET_EMPTY;
        } else {
            msg.arg1 = RET_SUC;
        }
        msg.obj = records;
        msg.sendToTarget();
    }

    /**
     * Same handling as handleUpdateRunViews, with time, duration and calories for each riding
     * record.
     */
    private void handleUpdateRidingViews(int retCode, List<RidingRecord> records) {
        TwsLog.d(TAG, "[handleUpdateRidingViews] result=" + retCode);
        boolean isEmpty = !(retCode == RET_SUC && (records != null) && !records.isEmpty());
        updateRidingViewsStatus(isEmpty);
        if (isEmpty) {
            return;
        }
        mTodayRidingRecords.removeAllViews();
        RidingTimeFormatter timeFormatter = new RidingTimeFormatter();
        for (RidingRecord rs : records) {
            String time = timeFormatter.formatTime(rs.getStartTime());
            String duration = RidingTimeFormatter.formatDuration(rs.getDuration());
            String calorie = String.valueOf(rs.getCalories());
            RidingRecordView view = new RidingRecordView(pluginContext);
            view.setTime(time);
            view.setDuration(duration);
            view.setCalorie(calorie);
            mTodayRidingRecords.addView(view);
        }
    }

    /**
     * Asks HealthKitManager to report health data once the views have been built.
     */
    private void initCheckUpdate(){
        HealthKitManager.getInstance().trigger2ReportHealth(true);
    }

    @Override
    public void onDeviceBindError(int errCode) {
        TwsLog.d(TAG, "onDeviceBindError ..........errorCode = " + errCode);
        showUnpairDialog();
    }

    /**
     * Returns early while a dialog is already showing, so repeated bind errors produce one dialog.
     * The dialog cannot be cancelled; its only button unpairs.
     */
    public void showUnpairDialog() {
        boolean needUnpair = SharedPreferencesUtils.getBoolean(HealthKitApplication.appContext,
                "health_history",
                "need_unpair",
                false);
        TwsLog.d(TAG, "showUnpairDialog........isNeedUnpair = " + needUnpair);
        if (mUnpairAlertDialog != null && mUnpairAlertDialog.isShowing()) {
            TwsLog.d(TAG, "showUnpairDialog........isShowing......");
            return;
        }
        mUnpairAlertDialog =
                new AlertDialog.Builder(getActivity())
                .setTitle(pluginContext.getResources().getString(R.string.band_already_unpair_title))
                .setCancelable(false)
                .setMessage(pluginContext.getResources().getString(R.string.band_already_unpair_desc))
                .setPositiveButton(pluginContext.getResources().getString(R.string.band_already_unpair_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unpairs, clears the stored need_unpair flag, then opens the pairing
                        // screen in a new task that clears the current one; a missing target
                        // activity is only logged.
                        BDeviceManager.getInstance().unPairDevice();
                        SharedPreferencesUtils.putBoolean(HealthKitApplication.appContext,
                                "health_history",
                                "need_unpair",
                                false).apply();
                        try {
                            Intent intent = new Intent();
                            intent.setAction("com.tencent.tws.gdevicemanager.action.READY_PAIR");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("showanimation", true);
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        mUnpairAlertDialog.show();
        // Window attributes are changed after show(); width is 84% of the display width, for
        // example 1080 px gives 907 px after the int cast.
        DisplayMetrics dm = new DisplayMetrics();
        mUnpairAlertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = mUnpairAlertDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (dm.widthPixels * 0.84);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mUnpairAlertDialog.getWindow().setAttributes(layoutParams);
    }
}
