/*
 * Shows a week or month history of daily step counts as summary figures and a chart, and refreshes
 * them whenever the selected tab changes, the screen resumes or the registered pedometer listener
 * fires. Each refresh reads the selected tab from the "health_history" preference (week by
 * default), then queues a task on a single worker thread that queries daily records and computes
 * the figures. The worker hands its results to the main thread as a Bundle inside a Handler
 * message, which fills the views and the chart. The chart points travel separately through the
 * shared mDrawDatas field, not through the message. The preference is reset to week on create and
 * destroy, so every new screen opens on the week tab.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import TRom.RomAccountInfo;

import android.app.TwsActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthDataHandler;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthReceiverManager;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.model.DrawPedometerData;
import com.tencent.tws.phoneside.healthkit.utils.ChartUtils;
import com.tencent.tws.phoneside.healthkit.utils.FontManager;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.phoneside.healthkit.views.PedometerChartView;
import com.tencent.tws.util.SharedPreferencesUtils;
import com.tencent.tws.util.TimeUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tws.component.log.TwsLog;

/**
 * 历史步数页面
 */

public class HistoryStepActivity extends TwsActivity implements View.OnClickListener {

    private Button btnWeek;
    private Button btnMonth;
    private TextView tvTotalDistance;
    private TextView tvTotalCalorie;
    private TextView tvMinSteps;
    private TextView tvBestStep;

    /**
     * Created once in registerListener and unregistered in onDestroy; when HealthDataHandler calls
     * it, it reruns doRefreshUI for whichever tab the preference currently names.
     */
    private HealthDataHandler.IUpdatePedometer updatePedometerListener;
    private TextView stepDayAverageNum;
    private PedometerChartView pedometerChartView;

    private static final String TAG = "HistoryStepActivity";
    private static final boolean DEBUG = false;
    /**
     * Bundle keys used to carry the figures from the worker task to updateView and resetNodata.
     */
    private static final String UPDATE_MIN_STEPS = "min_steps";
    private static final String UPDATE_UI_TYPE = "ui_type";
    private static final String UPDATE_AVERAGE_STEP = "average_step";
    private static final String UPDATE_BEST_STEP = "best_step";
    private static final String UPDATE_TOTAL_CALORIE = "total_calorie";
    private static final String UPDATE_TOTAL_DISTANCE = "total_distance";

    /**
     * Preference key under the "health_history" file holding the selected tab; setBtnBG writes it
     * and doRefreshUI reads it.
     */
    private static final String BUTTON_INDEX = "pedometer_button_index";
    /**
     * Tab codes passed to refreshUI and stored in the preference; 0 is the week tab and 1 is the
     * month tab.
     */
    private static final int UI_TYPE_WEEK = 0;
    private static final int UI_TYPE_MONTH = 1;
    /**
     * MSG_UPDATE_VIEW carries computed figures, and MSG_NO_DATA_VIEW (1001) means the query
     * returned no records.
     */
    private static final int MSG_UPDATE_VIEW = 1000;
    private static final int MSG_NO_DATA_VIEW = MSG_UPDATE_VIEW + 1;
    /**
     * Chart points, set by the worker task and read by updateView on the main thread; refreshUI
     * and resetNodata set it to null.
     */
    private ArrayList<DrawPedometerData> mDrawDatas;
    private TextView mMinStepsUnit;
    private TextView mBestStepsUnit;
    private TextView mTotalCalorieUnit;
    private TextView mTotalDistanceUnit;
    /**
     * Refreshes run one after another on one worker, so they complete in the order asked; each
     * one replaces mDrawDatas when it finishes.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after the activity has started finishing are dropped, so views
            // are not touched during teardown.
            if (!HistoryStepActivity.this.isFinishing()){
                switch (msg.what) {
                    case MSG_UPDATE_VIEW:
                        updateView(msg);
                        break;
                    case MSG_NO_DATA_VIEW:
                        resetNodata(msg);
                        break;
                }
            }
            return false;
        }
    });

    private void initVars() {

    }

    private void initActionBar() {
        getTwsActionBar().setTitle(getResources().getString(R.string.history_step));
    }

    /**
     * 构建测试用的步数数据
     */
    private ArrayList<DrawPedometerData> buildTestData() {

        // Seven sample points with steps 1000, 2000, … 7000, each against a target of 10000.
        ArrayList<DrawPedometerData> stepList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {

            stepList.add(new DrawPedometerData(1000 + i * 1000, 10000));
        }
        return stepList;
    }

    private void initViews() {
        btnWeek = (Button) findViewById(R.id.btn_pedometer_week);
        btnMonth = (Button) findViewById(R.id.btn_pedometer_month);

        btnWeek.setOnClickListener(this);
        btnMonth.setOnClickListener(this);
        // Starts on the week tab, matching the preference value written just below.
        btnWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_hlight));
        btnMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_normal));
        btnWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
        btnMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));
        SharedPreferencesUtils.putInt(HealthKitApplication.appContext, "health_history",
                BUTTON_INDEX, UI_TYPE_WEEK).apply();

        tvMinSteps = (TextView) findViewById(R.id.min_steps);
        tvMinSteps.setTypeface(FontManager.getInstance().getTypeface());
        tvTotalCalorie = (TextView) findViewById(R.id.total_calorie);
        tvTotalCalorie.setTypeface(FontManager.getInstance().getTypeface());
        tvBestStep = (TextView) findViewById(R.id.best_step);
        tvBestStep.setTypeface(FontManager.getInstance().getTypeface());
        tvTotalDistance = (TextView) findViewById(R.id.total_distance);
        tvTotalDistance.setTypeface(FontManager.getInstance().getTypeface());
        pedometerChartView = (PedometerChartView) findViewById(R.id.pedometer_chart);

        stepDayAverageNum = (TextView) findViewById(R.id.step_day_average_num);
        stepDayAverageNum.setTypeface(FontManager.getInstance().getTypeface());
        mMinStepsUnit = (TextView) findViewById(R.id.min_step_unit);
        mBestStepsUnit = (TextView) findViewById(R.id.best_step_unit);
        mTotalCalorieUnit = (TextView) findViewById(R.id.total_calorie_unit);
        mTotalDistanceUnit = (TextView) findViewById(R.id.total_distance_unit);
    }

    /**
     * 更新数据到图表
     * @param type
     */
    private void refreshUI(final int type){

        // Clears the previous chart points before the new query runs, so a later update for a type
        // other than week or month finds no chart data.
        mDrawDatas = null;
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                int averageStep = 0;
                int bestStep = 0;
                float totalCalorie = 0;
                float totalDistance = 0;
                int minSteps = 0;
                TwsLog.d(TAG, "type=" + type);

                // With no logged-in account, the query runs with a null account ID.
                RomAccountInfo romAccountInfo = AccountManager.getInstance().getLoginAccountIdInfo();
                String accountID = (romAccountInfo != null) ? romAccountInfo.getSAccount() : null;

                long currentTime = System.currentTimeMillis();
                long todayStartTime = TimeUtils.getInstance().getDayStartTime(currentTime);
                // startTime is the older bound: 7 or 30 days before today's start. Any other type
                // leaves it at today's start.
                long startTime = todayStartTime;

                if (type == UI_TYPE_WEEK) {
                    startTime = TimeUtils.getInstance().get7DaysAgo(todayStartTime);
                } else if (type == UI_TYPE_MONTH) {
                    startTime = TimeUtils.getInstance().get30DaysAgo(todayStartTime);
                }
                long endTime = TimeUtils.getInstance().getDayEndTime(currentTime);

                TwsLog.d(TAG, String.format("health_history : startTime=%s , endTime=%s",
                        TimeUtils.getInstance().formatTime(startTime),
                        TimeUtils.getInstance().formatTime(endTime)));

                // Only week and month query the database; any other type skips to the else branch
                // and posts zeroed figures.
                if (type == UI_TYPE_WEEK || type == UI_TYPE_MONTH) {

                    ArrayList<DayHealth> listDayHealth = HealthKitDBManager.getInstance()
                            .dayHealthListQuery(accountID, startTime, endTime);
                    // An empty or null result posts a no-data message and skips the update message
                    // entirely, so the screen shows placeholders instead of zeros.
                    if (listDayHealth == null || listDayHealth.size() == 0) {
                        // Removes any no-data message not yet delivered, so only the newest one
                        // reaches the main thread.
                        if ( handler.hasMessages(MSG_NO_DATA_VIEW)){
                            handler.removeMessages(MSG_NO_DATA_VIEW);
                        }
                        Message msgNodata = handler.obtainMessage(MSG_NO_DATA_VIEW);
                        Bundle bundleNoData = new Bundle();
                        bundleNoData.putInt(UPDATE_UI_TYPE, type);
                        msgNodata.setData(bundleNoData);
                        handler.sendMessage(msgNodata);
                        TwsLog.d(TAG, "listDayHealth == null");
                        return;
                    }
                    TwsLog.d(TAG, "health_history listDayHealth=" + listDayHealth.toString());
                    // Stays true only if every returned day has zero steps; in that case null is
                    // handed to the chart conversion.
                    boolean haveNodata = true;
                    final int size = listDayHealth.size();
                    int count = 0;
                    int sumSteps = 0;
                    int finishDays = 0;
                    for (int i = 0; i < size; i++) {
                        int steps = listDayHealth.get(i).getCurStep();
                        // Days with zero or negative steps are ignored for every figure. For
                        // example, steps 3000, 0 and 5000 give count 2, sum 8000, average 4000,
                        // minimum 3000 and best 5000.
                        if (steps > 0) {
                            if (haveNodata) {
                                haveNodata = false;
                            }
                            int targetStep = listDayHealth.get(i).getStepTarget();
                            // A missing or non-positive target is treated as 10000 steps when
                            // counting days that reached their goal.
                            if (targetStep <= 0) {
                                targetStep = 10000;
                            }
                            if (steps >= targetStep) {
                                finishDays++;
                            }
                            if (steps > bestStep) {
                                bestStep = steps;
                            }
                            // minSteps starts at 0, so the first day with steps always sets it;
                            // after that, only smaller counts replace it.
                            if (minSteps == 0 || steps < minSteps) {
                                minSteps = steps;
                            }
                            sumSteps += steps;
                            count++;
                        }
                    }

                    // Figures stay 0 when no day had steps. Otherwise distance is sum × 0.7 / 1000
                    // and calories are 60 × distance × 1.036. For example, 10000 steps give 7.0
                    // and 435.12.
                    if (count != 0) {
                        averageStep = sumSteps / count;
                        //总路程
                        totalDistance = sumSteps * 0.7f / 1000f;
                        totalCalorie = 60 * totalDistance * 1.036f;
                    }
                    TwsLog.d(TAG, "day stepSum:" + sumSteps + " count:" + count);
                    //是否没有数据
                    ArrayList<DayHealth> data = null;
                    // The chart gets 7 slots for the week tab and 30 for the month tab.
                    if (!haveNodata) {
                        data = listDayHealth;
                    }
                    //转换成自定义的数据
                    mDrawDatas = ChartUtils.toStepList(data, (type
                            == UI_TYPE_WEEK) ? 7 : 30);
                } else {
                    // An unknown type still sends an update message with all figures at zero;
                    // updateView then fills the text but leaves the chart alone.
                    averageStep = 0;
                    minSteps = 0;
                    bestStep = 0;
                    totalCalorie = 0;
                    totalDistance = 0;
                }

                // The figures travel in the message Bundle, while the chart points are already in
                // mDrawDatas when the message is sent.
                Message msgUpdate = handler.obtainMessage(MSG_UPDATE_VIEW);
                Bundle bundle = new Bundle();
                bundle.putInt(UPDATE_UI_TYPE, type);
                bundle.putInt(UPDATE_AVERAGE_STEP, averageStep);
                bundle.putInt(UPDATE_BEST_STEP, bestStep);
                bundle.putFloat(UPDATE_TOTAL_CALORIE, totalCalorie);
                bundle.putFloat(UPDATE_TOTAL_DISTANCE, totalDistance);
                bundle.putInt(UPDATE_MIN_STEPS, minSteps);
                msgUpdate.setData(bundle);
                // Drops an update that has not yet been delivered, so the views only show the
                // latest computation.
                if (handler.hasMessages(MSG_UPDATE_VIEW)) {
                    handler.removeMessages(MSG_UPDATE_VIEW);
                }
                handler.sendMessage(msgUpdate);

            }
        });


    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // The listener and the week preference reset are created only on the first call; later
        // calls re-register the existing listener.
        if (updatePedometerListener == null) {
            SharedPreferencesUtils.putInt(HealthKitApplication.appContext, "health_history",
                    BUTTON_INDEX, UI_TYPE_WEEK).apply();
            updatePedometerListener = new HealthDataHandler.IUpdatePedometer() {

                @Override
                public void onUpdatePedometer() {
                    doRefreshUI();
                }
            };
        }

        HealthDataHandler.getInstance().registerPedometerListener(updatePedometerListener);
    }

    /**
     * 重置界面为无信息
     * @param msg
     */
    private void resetNodata(Message msg) {
        // Average shows "0", while the other four figures show the no-data text with their unit
        // labels hidden.
        stepDayAverageNum.setText("0");

        tvMinSteps.setText(getResources().getString(R.string.no_data_icon));
        mMinStepsUnit.setVisibility(View.GONE);

        tvTotalCalorie.setText(getResources().getString(R.string.no_data_icon));
        mTotalCalorieUnit.setVisibility(View.GONE);

        tvBestStep.setText(getResources().getString(R.string.no_data_icon));
        mBestStepsUnit.setVisibility(View.GONE);

        tvTotalDistance.setText(getResources().getString(R.string.no_data_icon));
        mTotalDistanceUnit.setVisibility(View.GONE);

        // Clears the chart points and redraws the chart for the tab named in the message, with the
        // final flag set to false.
        mDrawDatas = null;
        Bundle bundle = msg.getData();
        int uiType = bundle.getInt(UPDATE_UI_TYPE);
        if ( uiType == UI_TYPE_WEEK){
            pedometerChartView.setChartData(mDrawDatas, PedometerChartView.CHART_TYPE.WEEK, false);
        }else if (uiType == UI_TYPE_MONTH){
            pedometerChartView.setChartData(mDrawDatas, PedometerChartView.CHART_TYPE.MONTH, false);
        }
    }

    /**
     * 设置按钮背景样式
     * @param viewId
     */
    private void setBtnBG(int viewId) {
        // Highlights the tapped tab, dims the other one, and stores the tapped tab's code so that
        // listener-driven refreshes stay on the same tab.
        switch (viewId) {
            case R.id.btn_pedometer_week:
                btnWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_hlight));
                btnMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_normal));
                btnWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
                btnMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));
                SharedPreferencesUtils.putInt(HealthKitApplication.appContext, "health_history",
                        BUTTON_INDEX, UI_TYPE_WEEK).apply();
                break;
            case R.id.btn_pedometer_month:
                btnWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_normal));
                btnMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_hlight));
                btnWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));
                btnMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
                SharedPreferencesUtils.putInt(HealthKitApplication.appContext, "health_history",
                        BUTTON_INDEX, UI_TYPE_MONTH).apply();
                break;
        }
    }

    /**
     * 更新布局
     * @param msg
     */
    private void updateView(Message msg) {

        Bundle bundle = msg.getData();
        int uiType = bundle.getInt(UPDATE_UI_TYPE);
        // The int values from the Bundle are widened to long only for display.
        long averageStep = bundle.getInt(UPDATE_AVERAGE_STEP);
        long bestStep = bundle.getInt(UPDATE_BEST_STEP);
        float totalCalorie = bundle.getFloat(UPDATE_TOTAL_CALORIE);
        float totalDistance = bundle.getFloat(UPDATE_TOTAL_DISTANCE);
        int minSteps = bundle.getInt(UPDATE_MIN_STEPS);

        TwsLog.d(TAG, "updateYearView : averageStep=" + averageStep + " , bestStep=" + bestStep + " , finishDays="
                + minSteps);

        stepDayAverageNum.setText(String.valueOf(averageStep));

        tvMinSteps.setText(String.valueOf(minSteps));
        mMinStepsUnit.setVisibility(View.VISIBLE);

        tvBestStep.setText(String.valueOf(bestStep));
        mBestStepsUnit.setVisibility(View.VISIBLE);

        // Calories and distance are rounded to whole numbers for display. For example, 435.12
        // shows as "435" and 7.0 as "7".
        tvTotalCalorie.setText("" + Math.round(totalCalorie));
        mTotalCalorieUnit.setVisibility(View.VISIBLE);

        tvTotalDistance.setText("" + Math.round(totalDistance));
        mTotalDistanceUnit.setVisibility(View.VISIBLE);

        // The final true flag is the opposite of the false passed in resetNodata; any other type
        // leaves the chart unchanged.
        if (uiType == UI_TYPE_WEEK){
            pedometerChartView.setChartData(mDrawDatas, PedometerChartView.CHART_TYPE.WEEK, true);
        }else if (uiType == UI_TYPE_MONTH){
            pedometerChartView.setChartData(mDrawDatas, PedometerChartView.CHART_TYPE.MONTH, true);
        }

    }

    /**
     * 初始化页面
     */
    private void doRefreshUI(){
        // Falls back to the week tab when no value is stored; any value other than 0 or 1 only
        // logs and refreshes nothing.
        int uiType = SharedPreferencesUtils.getInt(HealthKitApplication.appContext,
                "health_history", BUTTON_INDEX, UI_TYPE_WEEK);

        switch (uiType) {
            case UI_TYPE_WEEK:
                TwsLog.d(TAG, "health_history : refresh week");
                refreshUI(UI_TYPE_WEEK);
                break;
            case UI_TYPE_MONTH:
                TwsLog.d(TAG, "health_history : refresh month");
                refreshUI(UI_TYPE_MONTH);
                break;
            default:
                TwsLog.d(TAG, "health_history : refresh---------");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_pedometer_week:
                // Stores and highlights the new tab before queuing its refresh.
                setBtnBG(viewId);
                refreshUI(UI_TYPE_WEEK);
                break;
            case R.id.btn_pedometer_month:
                setBtnBG(viewId);
                refreshUI(UI_TYPE_MONTH);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_step);

        initVars();
        initActionBar();
        initViews();
        // Registering in onCreate pairs with unregistering in onDestroy, so the listener is active
        // for the whole life of the activity.
        registerListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the stored tab so the next time the screen opens it starts on week, matching
        // initViews.
        SharedPreferencesUtils.putInt(HealthKitApplication.appContext, "health_history",
                BUTTON_INDEX, UI_TYPE_WEEK).apply();

        if (updatePedometerListener != null) {
            HealthDataHandler.getInstance().unRegisterPedometerListener(updatePedometerListener);
            updatePedometerListener = null;
        }
        // shutdown stops new tasks from being accepted. A task that is already running may still
        // post a message, which the isFinishing check in the handler ignores.
        if (threadPool != null ){
            threadPool.shutdown();
        }
        // Null removes every pending message and callback for this handler.
        handler.removeCallbacksAndMessages(null);

        TwsLog.d(TAG, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes from stored data first; the history read below runs only while the device
        // reports itself as connected.
        doRefreshUI();

        if ( BDeviceManager.getInstance().ismConnectStatus() ) {
            TwsLog.d(TAG, " readNotTodayHistoryData..............");
            HealthReceiverManager.getInstance(HealthKitApplication.appContext).readNotTodayHistoryData(10L);
        }
    }
}
