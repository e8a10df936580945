/*
 * Reads an account type and a UI type from the launching Intent, starts one matching sports-guide
 * screen, and then always finishes itself. Account type 0 leads to the WeChat screens and 1 to the
 * QQ screens, while uiType 1 chooses the bound screen and any other value chooses the unbound one.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.content.Intent;
import android.os.Bundle;

import tws.component.log.TwsLog;

/**
 * 运动指南页面，根据 Intent 中的账号类型和界面类型启动对应的指南页面
 */

public class SportsGuideActivity extends TwsActivity {

    /**
     * The defaults apply when the Intent is null or lacks the extras: no account type, and the
     * bound screen.
     */
    private int accountType = -1;
    private int uiType = 1;

    private void dispatchIntent() {
        final Intent intent = getIntent();
        if (intent != null) {
            accountType = intent.getIntExtra("extra_account_type", -1);
            uiType = intent.getIntExtra("extra_ui_type", 1);
            TwsLog.d("QQWXSports", "[dispatchIntent] mAccountType=" + accountType + "mUIType=" +
                    uiType);
        }

        // Any account type other than 0 or 1 launches nothing, but the activity still finishes.
        switch (accountType) {
            case 0: // 启动微信运动指导页面
                launchWxSportActivity();
                break;
            case 1: // 启动QQ运动指导页面
                launchQqSportActivity();
                break;
        }
        // 启动完页面后finish自己
        finish();
    }

    private void launchWxSportActivity() {
        final Intent intent = new Intent();
        if (uiType == 1) { // 绑定界面
            intent.setClass(this, HealthWXSportBindedActivity.class);
            startActivity(intent);
        } else { // 未绑定界面
            intent.setClass(this, HealthWXSportUnboundedActivity.class);
            // Only the WeChat unbound screen receives the account and UI types again; the QQ
            // screens are started with no extras.
            intent.putExtra("extra_account_type", accountType);
            intent.putExtra("extra_ui_type", uiType);
            startActivity(intent);
        }
    }

    private void launchQqSportActivity() {
        final Intent intent = new Intent();
        if (uiType == 1) { // 绑定界面
            intent.setClass(this, HealthQQSportBindedActivity.class);
        } else { // 未绑定界面
            intent.setClass(this, HealthQQSportUnboundedActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchIntent();
    }
}
