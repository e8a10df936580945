/*
 * Shows the user's sleep history over the last 7 or 30 days as averages, a maximum and a chart. A
 * tab tap, each resume and each sleep-data update call refreshUI, which on one background thread
 * works out the date range, loads the day list for the logged-in account into mDaySleepList and
 * posts MSG_UPDATE_VIEW with the range type in arg1. The handler then runs updateView on the main
 * thread, which sums the list, fills the duration views and hands the same list to the chart.
 * mCurUIType holds the chosen range, and mDaySleepList is written by the worker and read by the
 * main thread. onDestroy unregisters the listener, drops queued messages and shuts the worker
 * down.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import TRom.RomAccountInfo;

import android.app.TwsActivity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.util.TypefaceSpan;
import com.alvalin.devicemanager.band.healthkit.sleep.ui.views.SleepTextView;
import com.tencent.tws.assistant.app.ActionBar;
import com.tencent.tws.devicemanager.healthkit.datahandler.SleepDataHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.SleepDataHandler.IUpdateSleep;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.DaySleep;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthReceiverManager;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.utils.FontManager;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.phoneside.healthkit.views.SleepChartView;
import com.tencent.tws.util.TimeUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tws.component.log.TwsLog;

public class HistorySleepActivity extends TwsActivity implements OnClickListener {
	private static final String TAG = "HistorySleepActivity";
	// MSG
	private static final int MSG_UPDATE_VIEW = 1000;

	/**
	 * Range selectors: refreshUI and updateView act only on these two values, and mCurUIType
	 * starts on the week range.
	 */
	private static final int UI_TYPE_WEEK = 0;
	private static final int UI_TYPE_MONTH = 1;
	private int mCurUIType = UI_TYPE_WEEK;

	// views
	private Button btnWeek;
	private Button btnMonth;
	private TextView ivSleepNoRecord;

	private TextView sleepDayAverageHourTv;
	private TextView sleepDayAverageMinsTv;

	private TextView sleepDayAverageHourTitleTv;
	private TextView sleepDayAverageMinsTitleTv;

	private TextView mAvgSleepTitle;

	private SleepTextView mMaxDeepDuration;
	private SleepTextView tvAvgDeepDuration;
	private SleepTextView tvAvgLightDuration;
	private SleepTextView tvAvgWakeDuration;

	// 卡布数字新字体
	private Typeface mAkrobaTypeface;

	// 7天或30天的睡眠数据
	private ArrayList<DaySleep> mDaySleepList;
	private SleepChartView mAvgSleepView;

	private IUpdateSleep mSleepListener;

	// One worker, so refreshes run in the order asked and the last one fills mDaySleepList last.
	private ExecutorService threadPool = Executors.newSingleThreadExecutor();

	/**
	 * Built in a field initializer, so during construction on the main thread, whose looper then
	 * runs the callback; this is how results from the worker reach the views.
	 */
	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The worker can still post after onDestroy has cleared the queue, so a finishing
			// activity ignores late updates instead of touching its views.
			if (isFinishing()) {
				return false;
			}
			switch (msg.what) {
				case MSG_UPDATE_VIEW:
					// Uses the type the worker queried with, not mCurUIType at delivery time, so
					// the averages and chart type always match the list just loaded.
					int type = msg.arg1;
					updateView(type);
					break;

				default:
					break;
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, since every findViewById there looks in this layout.
		setContentView(R.layout.activity_history_sleep);
		// 初始化变量
		initVars();
		// 初始化Actionbar
		initActionBar();
		// 初始化view
		initViews();
		// 注册listener
		registerListener();
	}

	// 初始化变量
	private void initVars() {
		mAkrobaTypeface = FontManager.getInstance().getTypeface();
	}

	// 初始化Actionbar
	private void initActionBar() {
		ActionBar actionbar = getTwsActionBar();
		actionbar.twsSetActionBarTabHasTitle(true);
		actionbar.setNavigationMode(0);
		actionbar.setTitle(getString(R.string.history_sleep));
	}

	// 初始化view
	private void initViews() {

		btnWeek = (Button) findViewById(R.id.btn_sleep_week);
		btnMonth = (Button) findViewById(R.id.btn_sleep_month);

		btnWeek.setOnClickListener(this);
		btnMonth.setOnClickListener(this);

		// Starts with the week tab highlighted to match the default mCurUIType, using the same
		// drawables and colours as the week case in setBtnBG.
		btnWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_hlight));
		btnMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_normal));
		btnWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
		btnMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));

		ivSleepNoRecord = (TextView) findViewById(R.id.sleep_norecord);
		// 睡眠时长
		sleepDayAverageHourTv = (TextView) findViewById(R.id.sleep_day_average_hour);
		sleepDayAverageHourTv.setTypeface(FontManager.getInstance().getTypeface());

		sleepDayAverageMinsTv = (TextView) findViewById(R.id.sleep_day_average_mins);
		sleepDayAverageMinsTv.setTypeface(FontManager.getInstance().getTypeface());

		sleepDayAverageHourTitleTv = (TextView) findViewById(R.id.sleep_hour_title);
		sleepDayAverageMinsTitleTv = (TextView) findViewById(R.id.sleep_mins_title);

		mAvgSleepTitle = (TextView) findViewById(R.id.tv_sleep_duration_title);

		mMaxDeepDuration = (SleepTextView) findViewById(R.id.maxDeepSleep);
		tvAvgDeepDuration = (SleepTextView) findViewById(R.id.avgDeepSleep);
		tvAvgLightDuration = (SleepTextView) findViewById(R.id.avgLightSleep);
		tvAvgWakeDuration = (SleepTextView) findViewById(R.id.avgWakeSleep);

		// 柱状图
		mAvgSleepView = (SleepChartView) findViewById(R.id.sleep_week_month_chart);
	}

	// 注册睡眠状态变化监听器
	private void registerListener() {
		// The null check keeps a second call from registering a second listener; the one kept here
		// is removed in onDestroy.
		if (mSleepListener == null) {
			mSleepListener = new IUpdateSleep() {

				@Override
				public void onUpdateSleep() {
					// Reads mCurUIType when the update arrives, so new data reloads whichever
					// range the user last picked; refreshUI only queues work, so the caller is not
					// blocked by the query.
					refreshUI(mCurUIType);
				}
			};
			SleepDataHandler.getInstance().registerSleepListener(mSleepListener);
		}
	}

	private SpannableStringBuilder buildSpannableStringBuilderForSleep(int value) {

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		int hour = 0;
		int min = 0;
		hour = value / 60;
		min = value % 60;
		String minsStr = hour + "";
		int hourStrLenth = minsStr.length();

		String textString;
		int length;
		if (hour <= 0) {
			textString = String.format(getResources().getString(R.string.sleep_mins_format_text), min);
			length = textString.length();
            stringBuilder = new SpannableStringBuilder(textString);
            stringBuilder.setSpan(new TypefaceSpan("", mAkrobaTypeface), 0, length - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			textString = String.format(getResources().getString(R.string.sleep_hour_mins_format_text), hour, min);
			length = textString.length();
            stringBuilder = new SpannableStringBuilder(textString);
            stringBuilder.setSpan(new TypefaceSpan("", mAkrobaTypeface),0, hourStrLenth, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			stringBuilder.setSpan(new TypefaceSpan("", mAkrobaTypeface), hourStrLenth + 2, length - 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return stringBuilder;
	}

	private void refreshUI(final int type) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				TwsLog.d(TAG, "type=" + type);
				// With no logged-in account, account stays null and is still passed to the query.
				RomAccountInfo accountInfo = AccountManager.getInstance().getLoginAccountIdInfo();
				String account = null;
				if (accountInfo != null) {
					account = accountInfo.getSAccount();
				}
				
				// The range runs from the start of today moved back by 7 or 30 days to the end of
				// today; any other type leaves startTime at today's start and skips the query
				// below.
				long startTime = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
				if (type == UI_TYPE_WEEK) {
					startTime = TimeUtils.getInstance().get7DaysAgo(startTime);
				} else if (type == UI_TYPE_MONTH) {
					startTime = TimeUtils.getInstance().get30DaysAgo(startTime);
				}
				long endTime = TimeUtils.getInstance().getDayEndTime(System.currentTimeMillis());
				TwsLog.d(TAG,
						String.format("sleep_history : startTime=%s , endTime=%s",
								TimeUtils.getInstance().formatTime(startTime),
								TimeUtils.getInstance().formatTime(endTime)));
				if (type == UI_TYPE_WEEK || type == UI_TYPE_MONTH) {
					// The last argument is the day count matching the range, 7 or 30.
					mDaySleepList = HealthKitDBManager.getInstance().daySleepListQuery(account, startTime, endTime,
							type == UI_TYPE_WEEK ? 7 : 30);
					if (mDaySleepList == null || mDaySleepList.size() == 0) {
						TwsLog.d(TAG, "mDaySleepList == null");
					}
				}

				// A queued update not yet handled is dropped, so the main thread draws once, for
				// the newest result.
				if (handler.hasMessages(MSG_UPDATE_VIEW)) {
					handler.removeMessages(MSG_UPDATE_VIEW);
				}
				Message msg = handler.obtainMessage(MSG_UPDATE_VIEW, type, 0);
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Splits total minutes into hours and leftover minutes, e.g. 452 gives 7 and 32. A value of
	 * zero or below, such as the -1 callers pass, shows the no-record text and hides the numbers;
	 * the title goes INVISIBLE rather than GONE, so its space stays in the layout.
	 */
	private void setupSleepDuration(int minute) {
		String hourStr = "";
		String miniStr = "";
		int hour = 0;
		int min = 0;
		hour = minute / 60;
		min = minute % 60;
		hourStr = hour + "";
		miniStr = min + "";

		sleepDayAverageHourTv.setText(hourStr);
		sleepDayAverageMinsTv.setText(miniStr);

		if (minute <= 0) {
			ivSleepNoRecord.setVisibility(View.VISIBLE);
			sleepDayAverageHourTv.setVisibility(View.GONE);
			sleepDayAverageMinsTv.setVisibility(View.GONE);
			sleepDayAverageHourTitleTv.setVisibility(View.GONE);
			sleepDayAverageMinsTitleTv.setVisibility(View.GONE);
			mAvgSleepTitle.setVisibility(View.INVISIBLE);

		} else {
			ivSleepNoRecord.setVisibility(View.GONE);
			sleepDayAverageHourTv.setVisibility(View.VISIBLE);
			sleepDayAverageMinsTv.setVisibility(View.VISIBLE);
			sleepDayAverageHourTitleTv.setVisibility(View.VISIBLE);
			sleepDayAverageMinsTitleTv.setVisibility(View.VISIBLE);
			mAvgSleepTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each day's durations are turned from milliseconds into whole minutes before summing, so
	 * part-minutes are dropped day by day. Averages divide by period, the days with deep plus
	 * light sleep above zero, not by the list size. Example: three days with deep 90, 0, 120,
	 * light 200, 0, 240 and total 300, 0, 380 minutes give period 2, total 680 and an average of
	 * 340, shown as 5 and 40, with a maximum deep of 120.
	 */
	private void updateView(int type) {

		if (type == UI_TYPE_WEEK || type == UI_TYPE_MONTH) {
			int maxDeepValue = 0;
			int totalDeepValue = 0;
			int totalLightValue = 0;
			int totalWakeValue = 0;
			int totalSleepValue = 0;
			int period = 0; // 睡眠有效天数
			int size = 0; // 获取所有睡眠数据
			if (mDaySleepList == null || mDaySleepList.size() == 0) {
				setupSleepDuration(-1);

				mMaxDeepDuration.showEmpty();
				tvAvgDeepDuration.showEmpty();
				tvAvgLightDuration.showEmpty();
				tvAvgWakeDuration.showEmpty();
			} else {
				size = mDaySleepList.size();
				for (int i = 0; i < size; i++) {
					DaySleep data = mDaySleepList.get(i);
					// 深睡和浅睡的值
					totalSleepValue += data.getSleepDuraion() / (60 * 1000);
					totalDeepValue += data.getDeepSleepDuraion() / (60 * 1000);
					totalLightValue += data.getLightSleepDuraion() / (60 * 1000);
					totalWakeValue += data.getWakeDuration() / (60 * 1000);

					// A day counts only by its deep and light minutes; a day with total sleep but
					// neither still adds to totalSleepValue without raising period.
					if ((data.getDeepSleepDuraion() / (60 * 1000) + data.getLightSleepDuraion() / (60 * 1000)) > 0) {
						// 一天分别计算，因此至少有一天的睡眠才算是一天
						period++;
					}
					maxDeepValue = (int) (data.getDeepSleepDuraion() / (60 * 1000)) > maxDeepValue ? (int) (data
							.getDeepSleepDuraion() / (60 * 1000)) : maxDeepValue;
				}

				// 没有有效睡眠天数时不计算平均值
				if (totalSleepValue == 0 || period == 0) {
					mMaxDeepDuration.showEmpty();
					tvAvgDeepDuration.showEmpty();
					tvAvgLightDuration.showEmpty();
					tvAvgWakeDuration.showEmpty();
					setupSleepDuration(-1);
				} else {
					mMaxDeepDuration.setSleepValue(maxDeepValue);
					// Integer division, so each average rounds down to a whole minute.
					tvAvgDeepDuration.setSleepValue(totalDeepValue / period);
					tvAvgLightDuration.setSleepValue(totalLightValue / period);
					tvAvgWakeDuration.setSleepValue(totalWakeValue / period);
					setupSleepDuration(totalSleepValue / period);
				}

				TwsLog.d(
						TAG,
						"totalSleepValue = " + totalSleepValue + ", totalDeepValue = " + totalDeepValue
								+ ", totalLightValue = " + totalLightValue + ", totalWakeValue = " + totalWakeValue);

			}

			// The chart is shown and given the list even when it is null or empty, after the empty
			// views above are set.
			mAvgSleepView.setVisibility(View.VISIBLE);
			if (type == UI_TYPE_WEEK) {
				mAvgSleepView.setChartData(mDaySleepList, SleepChartView.SLEEP_CHART_TYPE.WEEK);
			} else if (type == UI_TYPE_MONTH) {
				mAvgSleepView.setChartData(mDaySleepList, SleepChartView.SLEEP_CHART_TYPE.MONTH);
			}
		}
	}

	/**
	 * Highlights the tab whose id is given and dims the other; any other id leaves both buttons as
	 * they are.
	 */
	private void setBtnBG(int resId) {
		switch (resId) {
		case R.id.btn_sleep_week: {

			btnWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_hlight));
			btnMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_normal));
			btnWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
			btnMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));
			break;
		}

		case R.id.btn_sleep_month: {
			btnWeek.setBackground(getResources().getDrawable(R.drawable.tab_left_normal));
			btnMonth.setBackground(getResources().getDrawable(R.drawable.tab_right_hlight));
			btnWeek.setTextColor(getResources().getColor(R.color.date_btn_text_color_unselect));
			btnMonth.setTextColor(getResources().getColor(R.color.date_btn_text_color_select));
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sleep_week: {
			setBtnBG(R.id.btn_sleep_week);
			// mCurUIType is set before the refresh, so later listener callbacks and onResume
			// reload the same range.
			mCurUIType = UI_TYPE_WEEK;
			refreshUI(mCurUIType);
			break;
		}

		case R.id.btn_sleep_month: {
			setBtnBG(R.id.btn_sleep_month);
			mCurUIType = UI_TYPE_MONTH;
			refreshUI(mCurUIType);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering first stops new refreshes from being queued on the executor after it shuts
		// down.
		if (mSleepListener != null) {
			SleepDataHandler.getInstance().unRegisterSleepListener(mSleepListener);
			mSleepListener = null;
		}
		handler.removeCallbacksAndMessages(null);
		// Stops new tasks but lets a running query finish; a message it posts later is dropped by
		// the isFinishing check.
		threadPool.shutdown();
		TwsLog.d(TAG, "onDestroy");
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, including the first after onCreate, so the first data load happens
		// here.
		refreshUI(mCurUIType);

		// 进入历史界面之后，如果手表上有历史睡眠数据没有同步，则开启同步
		if (BDeviceManager.getInstance().ismConnectStatus()) {
			TwsLog.d(TAG, " readNotTodayHistoryData..............");
			HealthReceiverManager.getInstance(HealthKitApplication.appContext).readNotTodayHistoryData(10L);
		}
	}

}
