/*
 * Guide screen that asks the user to bind WeChat sport, with its layout varied by the
 * "extra_ui_type" intent extra. onCreate reads the type first, because type 0 needs the action-bar
 * overlay feature, and that must be requested before setContentView. After the views are found,
 * the type either hides the action bar or sets its title and hides the title and "later" views.
 * The bind button opens WeChat when it is installed and closes the page, or offers an install
 * dialog otherwise, and the "later" link simply closes the page.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.assistant.app.AlertDialog;
import com.tencent.tws.phoneside.healthkit.utils.NetUtil;
import com.tencent.tws.phoneside.healthkit.utils.WeixinJumpHelper;
import com.tencent.tws.sharelib.util.HostProxy;
import com.tencent.tws.util.DeviceUtils;

import tws.component.log.TwsLog;

public class HealthWXSportUnboundedActivity extends TwsActivity implements View.OnClickListener {
    private TextView laterText;
    private TextView titleText;
    private Button bindButton;
    /** 界面类型：0 隐藏actionbar；2 设置actionbar标题，并隐藏标题和“下次再说”入口 */
    private int uiType = 0;

    /**
     * Only type 2 hides views. Type 0 and every other value keep the title and the "later" link
     * visible.
     */
    private void hideViewsForType(int uiType) {
        switch (uiType) {
            case 2:
                titleText.setVisibility(View.GONE);
                laterText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Without an intent or the extra, uiType stays 0.
     */
    private void readUiTypeFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            uiType = intent.getIntExtra("extra_ui_type", 0);
        }
    }

    /**
     * Values other than 0 and 2 leave the action bar as the theme set it.
     */
    private void applyActionBarForType(int uiType) {
        switch (uiType) {
            case 0:
                getTwsActionBar().hide();
                break;
            case 2:
                getTwsActionBar().setTitle(getString(R.string.wx_sports_actionbar_title));
                break;
            default:
                break;
        }
    }

    /**
     * Must run after setContentView and before hideViewsForType, which uses titleText and
     * laterText.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.bind_wechat_title);

        bindButton = (Button) findViewById(R.id.btn_bind_wx_sports);
        bindButton.setOnClickListener(this);

        laterText = (TextView) findViewById(R.id.btn_bind_wx_sports_later);
        laterText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        laterText.setOnClickListener(this);
    }

    /**
     * WeChat is detected by its package name. When it is installed, the jump starts and the guide
     * closes. Otherwise the page stays open behind the install dialog.
     */
    private void handleBindWx() {
        boolean wxInstalled = DeviceUtils.checkAppInstalled(HostProxy.getApplication(), "com.tencent.mm");
        TwsLog.d("QQWXSports", "[handleBindWXSports] wxInstalled=" + wxInstalled);
        if (wxInstalled) {
            WeixinJumpHelper.jumpToWeixin();
            finish();
        } else {
            showInstallWxDialog();
        }
    }

    private void dismissPage() {
        finish();
    }

    /**
     * Cancel has no listener, so it only closes the dialog. The install button hands the WeChat
     * package name and this activity to NetUtil.openTmAssistant.
     */
    public void showInstallWxDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.login_download_mm));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.login_install),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetUtil.openTmAssistant("com.tencent.mm",
                                100, false, false,
                                HealthWXSportUnboundedActivity.this);
                    }
                });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_bind_wx_sports:
                handleBindWx();
                break;
            case R.id.btn_bind_wx_sports_later:
                dismissPage();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readUiTypeFromIntent();

        // requestWindowFeature has to come before setContentView; Android rejects it once content
        // has been added.
        if (uiType == 0) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }

        setContentView(R.layout.activity_wx_sports_unboundedbind_guide);

        initViews();
        applyActionBarForType(uiType);
        hideViewsForType(uiType);
    }
}
