/*
 * Shows the bound WeChat sport account with its nickname, taken from the account manager, and an
 * entry row. Tapping the row with no network only shows a toast. With a network, it opens WeChat
 * through the helper. Then, if a stored flag says data has not yet been taken from the band, it
 * forces a report of today's health data.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.assistant.widget.Toast;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitManager;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.healthkit.utils.WeixinJumpHelper;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.util.NetworkUitls;
import com.tencent.tws.util.SharedPreferencesUtils;

import tws.component.log.TwsLog;

public class HealthWXSportBindedActivity extends TwsActivity implements View.OnClickListener {
    private View entryView;
    private TextView nicknameText;

    private void initViews() {
        entryView = findViewById(R.id.layout_wx_sports_entry);
        entryView.setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.nickname);
        nicknameText.setText(AccountManager.getInstance().getWechatNickname());
    }

    private void setActionBarTitle() {
        getTwsActionBar().setTitle(getString(R.string.wx_sports_actionbar_title));
    }

    private void handleEntryClick() {
        // The network check uses the global application context, not this activity.
        if (!NetworkUitls.isNetConnected(GlobalObj.g_appContext)) {
            Toast.makeText(this, R.string.no_net_tips, 0).show();
        } else {
            WeixinJumpHelper.jumpToWeixin();
            reportFirstDataIfNeeded();
        }
    }

    /**
     * The flag is read from the "health_history" preferences and defaults to false when missing,
     * so an install that has never stored it forces the report. This runs after the WeChat jump
     * has been started.
     */
    private void reportFirstDataIfNeeded() {
        boolean isFirstGetFromBand = SharedPreferencesUtils.getBoolean(
                HealthKitApplication.appContext,
                "health_history",
                "sp_key_first_get_data_from_band", false);
        TwsLog.d("HealthWXSportBindedActivity", "onClick isFirstGetFromBand = "
                + isFirstGetFromBand);
        if (!isFirstGetFromBand) {
            HealthKitManager.getInstance().forceReportTodayHealthData(true);
        }
    }
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.layout_wx_sports_entry:
                handleEntryClick();
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_sports_binded_guide);
        setActionBarTitle();
        initViews();
    }
}
