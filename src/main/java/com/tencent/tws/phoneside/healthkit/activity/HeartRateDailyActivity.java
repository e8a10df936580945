/*
 * Shows a heart-rate summary for the past week or month: the average resting rate, the daily
 * range, and two charts. Resume, a tab click or a heart-rate update calls doRefreshUI. refreshUI
 * then queries the day records on a single worker thread and stores the results in fields.
 * notifyUpdateUI posts one message, and the handler's updateUI reads those fields and fills the
 * views on the thread that built the activity. onResume also asks for a history read when a device
 * is connected, and onDestroy unregisters the listener, drops queued messages and shuts the worker
 * down.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.assistant.app.ActionBar;
import com.tencent.tws.devicemanager.healthkit.datahandler.HealthHeartRateDataHandler;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.HealthDataQueryParms;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthReceiverManager;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.model.DrawStaticHeartData;
import com.tencent.tws.phoneside.healthkit.model.HeartRateRangeData;
import com.tencent.tws.phoneside.healthkit.utils.ChartUtils;
import com.tencent.tws.phoneside.healthkit.utils.FontManager;
import com.tencent.tws.phoneside.healthkit.utils.HealthDataUtils;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.phoneside.healthkit.views.HeartRateChart;
import com.tencent.tws.phoneside.healthkit.views.HeartRateRangeChart;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tws.component.log.TwsLog;

/**
 * Acts as its own click listener for the week and month tab buttons.
 */
public class HeartRateDailyActivity extends TwsActivity implements View.OnClickListener {

    private static final String TAG = "HeartRateDailyActivity";

    /**
     * The only message code the handler acts on; notifyUpdateUI keeps at most one queued.
     */
    private static final int MSG_UPDATE_VIEW = 1000;
    /**
     * Tab type values; they are passed to HealthDataUtils.createQueryParms and carried in the
     * message's arg1.
     */
    public static final int UI_TYPE_WEEK = 0;
    public static final int UI_TYPE_MONTH = 1;
    private HeartRateRangeChart heartRateChartView;
    private HeartRateChart staticChartView;

    private Button btnHeartWeek, btnHeartMonth;
    /**
     * Written on the worker; -1 or any negative value makes updateStaticHeartRateUI show the empty
     * tip instead of a number.
     */
    private int mAvgStaticHeartRate = -1;
    /**
     * Written on the worker; null makes updateDailyHeartRateRangeUI show the empty tip.
     */
    private Pair<Integer, Integer> mHeartRateRange = null;

    /**
     * Chart lists rebuilt by each refresh on the worker and handed to the charts by updateUI.
     */
    private ArrayList<DrawStaticHeartData> mDrawSHDataList;
    private ArrayList<HeartRateRangeData> mDrawHeartDataList;

    private TextView mStaticHeartRate;
    private TextView mStaticHeartRateEmptyTV;
    private TextView mDailyHeartRateRange;
    private TextView mDailyHeartRateEmptyTV;
    /**
     * Starts as UI_TYPE_WEEK, which matches the week tab that initViews highlights.
     */
    private int mCurDataType = UI_TYPE_WEEK;
    /**
     * Hidden whenever the matching empty tip is shown, and shown again when there is data.
     */
    private View mStaticHeartRateLayout;
    private View mDailyHeartRateLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and views must exist before the
        // listener can trigger an update.
        setContentView(R.layout.activity_heart_rate_daily);
        initActionBar();
        initViews();
        registerListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current tab on every resume, so data stored while the activity was hidden
        // shows on return.
        doRefreshUI();
        // Only asks for history when the device manager reports a connection.
        if (BDeviceManager.getInstance().ismConnectStatus()) {
            TwsLog.d(TAG, " readNotTodayHistoryData..............");
            HealthReceiverManager.getInstance(HealthKitApplication.appContext).readNotTodayHistoryData(10L);
        }
    }

    private void doRefreshUI() {
        // mCurDataType is only ever set to week or month, so the default branch does nothing.
        switch (mCurDataType){
            case UI_TYPE_WEEK:
                TwsLog.d(TAG, "health_history : heart refresh week");
                refreshUI(UI_TYPE_WEEK);
                break;
            case UI_TYPE_MONTH:
                TwsLog.d(TAG, "health_history : heart refresh month");
                refreshUI(UI_TYPE_MONTH);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TwsLog.d(TAG, "onDestroy");
        // listener stays null only if registerListener never ran.
        if(listener != null){
            HealthHeartRateDataHandler.getInstance().unRegisterHeartListener(listener);
        }
        // Drops any queued update so updateUI cannot touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        // A task already running finishes, but its posted message has no effect once the activity
        // is finishing.
        threadPool.shutdown();
    }

    /**
     * Refreshes from resume, tab clicks and the listener run one after another on one worker, so
     * the last one asked for is the last to fill the fields.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Skips updates while the activity is closing.
            if (HeartRateDailyActivity.this.isFinishing()) {
                return false;
            }
            switch (msg.what){
                case MSG_UPDATE_VIEW:
                    updateUI(msg);
                    break;
            }
            // Returning false lets Handler.handleMessage run too; that method is not overridden
            // here.
            return false;
        }
    });

    /**
     * Only week and month start a query; any other type does nothing.
     */
    private void refreshUI(final int type){
        switch (type){
            case UI_TYPE_MONTH:
            case UI_TYPE_WEEK:
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The query window and user id depend on type.
                        HealthDataQueryParms queryParms = HealthDataUtils.createQueryParms(type);
                        // One entry per day record in that window; the averages, range and both
                        // chart lists are all derived from this same list.
                        ArrayList healthInfoList = HealthKitDBManager.getInstance()
                                .dayHealthListQuery(queryParms.getUserId(), queryParms.getStartTime(), queryParms.getEndTime());
                        // 静息心率
                        mAvgStaticHeartRate = HealthDataUtils.getAverageStaticHeartRate(healthInfoList);

                        // 每日心率范围
                        mHeartRateRange = HealthDataUtils.getHeartRateRange(healthInfoList);

                        // The chart point count is 7 for a week and 30 for a month.
                        mDrawHeartDataList = ChartUtils.toHeartRateRange(healthInfoList, (type == UI_TYPE_WEEK) ? 7 : 30);
                        mDrawSHDataList = ChartUtils.toStaticHeartRateList(healthInfoList, (type == UI_TYPE_WEEK) ? 7 : 30);
                        // Posted only after all four fields are set, so updateUI reads one
                        // complete result.
                        notifyUpdateUI(type);
                    }
                });
                break;
        }
    }


    /**
     * Removes pending update messages so only the latest queued update runs. arg1 tells updateUI
     * which chart period to use.
     */
    private void notifyUpdateUI(int uiType){
        // Any older pending update is dropped here, because the fields now hold newer data.
        if (handler.hasMessages(MSG_UPDATE_VIEW)) {
            handler.removeMessages(MSG_UPDATE_VIEW);
        }
        // arg1 carries the period; arg2 is unused.
        handler.obtainMessage(MSG_UPDATE_VIEW, uiType, 0).sendToTarget();
    }

    /**
     * Highlights the left tab for week or the right tab for month and swaps the text colors; other
     * ids change nothing.
     */
    private void setBtnBG(int btnId){
        switch (btnId){
            case R.id.btn_heart_week:
                btnHeartWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_hlight));
                btnHeartMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_normal));
                btnHeartWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
                btnHeartMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));
                break;
            case R.id.btn_heart_month:
                btnHeartWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_normal));
                btnHeartMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_hlight));
                btnHeartWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));
                btnHeartMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the info item handled in onMenuItemSelected.
        getMenuInflater().inflate(R.menu.activities_heart_rate_info_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The info item opens the description screen; other items go to the default handling.
        switch (item.getItemId()) {
            case R.id.info:
                handleInfoMenu();
                return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void handleInfoMenu() {
        // Opens HeartRateDescActivity with no extras.
        Intent intent = new Intent(HealthKitApplication.appContext, HeartRateDescActivity.class);
        startActivity(intent);
    }

    private void initActionBar() {
        ActionBar ab = getTwsActionBar();
        ab.twsSetActionBarTabHasTitle(true);
        ab.setNavigationMode(0);
        ab.setTitle(getString(R.string.heartrate_daily));
    }

    private void initViews() {
        mStaticHeartRate = (TextView) findViewById(R.id.static_heart_rate);
        // The two number fields use the shared typeface from FontManager.
        mStaticHeartRate.setTypeface(FontManager.getInstance().getTypeface());
        mStaticHeartRateEmptyTV = (TextView)findViewById(R.id.emtpy_static_heart_rate_tips);
        mStaticHeartRateLayout = findViewById(R.id.layout_static_heart_rate);
        mDailyHeartRateRange = (TextView) findViewById(R.id.heart_rate_range);
        mDailyHeartRateRange.setTypeface(FontManager.getInstance().getTypeface());
        mDailyHeartRateEmptyTV = (TextView) findViewById(R.id.emtpy_daily_heart_rate_tips);
        mDailyHeartRateLayout = findViewById(R.id.layout_daily_heart_rate_range);
        heartRateChartView = (HeartRateRangeChart) findViewById(R.id.heart_chart_view);
        staticChartView = (HeartRateChart) findViewById(R.id.static_heart_chart_view);

        btnHeartWeek = (Button) findViewById(R.id.btn_heart_week);
        btnHeartMonth = (Button) findViewById(R.id.btn_heart_month);
        // Starts with the same highlight that setBtnBG gives the week tab, matching the initial
        // mCurDataType.
        btnHeartWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_hlight));
        btnHeartMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_normal));
        btnHeartWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
        btnHeartMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));
        btnHeartWeek.setOnClickListener(this);
        btnHeartMonth.setOnClickListener(this);
    }


    private void updateStaticHeartRateUI(int staticHeartRate){
        // A value of 0 still shows as "0"; only negatives count as no data.
        if(staticHeartRate < 0){
            mStaticHeartRateEmptyTV.setVisibility(View.VISIBLE);
            mStaticHeartRateLayout.setVisibility(View.GONE);
        }else{
            String strSHR = String.valueOf(staticHeartRate);
            TwsLog.d(TAG, "StaticHeartRates" + " strSHR = " + strSHR);
            mStaticHeartRateEmptyTV.setVisibility(View.GONE);
            mStaticHeartRateLayout.setVisibility(View.VISIBLE);
            mStaticHeartRate.setText(strSHR);
        }
    }

    private void updateDailyHeartRateRangeUI(Pair<Integer, Integer> rangePair){
        // With no range the tip replaces the whole range layout.
        if(rangePair == null){
            mDailyHeartRateEmptyTV.setVisibility(View.VISIBLE);
            mDailyHeartRateLayout.setVisibility(View.GONE);
        }else{
            mDailyHeartRateEmptyTV.setVisibility(View.GONE);
            mDailyHeartRateLayout.setVisibility(View.VISIBLE);
            // Formats the pair as first~second, for example Pair(55, 120) gives "55~120".
            mDailyHeartRateRange.setText(String.format("%d~%d", rangePair.first, rangePair.second));
        }
    }

    private void updateUI(Message message) {
        // arg1 picks the chart period, while the values come from the fields set by the latest
        // finished worker task.
        int uiType = message.arg1;
        TwsLog.d(TAG, "showHeart : staticHeartRate=" + mAvgStaticHeartRate + " , AvgRangeDailyHeartRate=" + (mHeartRateRange == null? "null":mHeartRateRange.toString()));
        updateStaticHeartRateUI(mAvgStaticHeartRate);
        updateDailyHeartRateRangeUI(mHeartRateRange);

        // A type other than week or month updates the text fields but leaves the charts unchanged.
        if(uiType == UI_TYPE_WEEK){
            staticChartView.setChartData(mDrawSHDataList, HeartRateChart.STATIC_HEART_TYPE.WEEK, false);
            heartRateChartView.setChartData(mDrawHeartDataList, HeartRateRangeChart.Period.WEEK);
        }else if(uiType == UI_TYPE_MONTH){
            staticChartView.setChartData(mDrawSHDataList, HeartRateChart.STATIC_HEART_TYPE.MONTH, false);
            heartRateChartView.setChartData(mDrawHeartDataList, HeartRateRangeChart.Period.MONTH);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_heart_week:
                // The type is set before doRefreshUI so it queries the new period; the tab
                // highlight changes at once, while the data arrives later from the worker.
                mCurDataType = UI_TYPE_WEEK;
                doRefreshUI();
                setBtnBG(R.id.btn_heart_week);
                break;
            case R.id.btn_heart_month:
                mCurDataType = UI_TYPE_MONTH;
                doRefreshUI();
                setBtnBG(R.id.btn_heart_month);
                break;
            default:
                break;
        }
    }

    /**
     * Null until registerListener runs; onDestroy uses it to unregister.
     */
    private HealthHeartRateDataHandler.IHeartUpdate listener;
    private void registerListener(){
        // The null check keeps it to one registration.
        if(null == listener){
            listener = new HealthHeartRateDataHandler.IHeartUpdate() {
                @Override
                public void onUpdateHeartRate() {
                    // Refreshes whichever tab is current when new heart-rate data is reported.
                    doRefreshUI();
                }
            };
            HealthHeartRateDataHandler.getInstance().registerHeartListener(listener);
        }
    }
}
