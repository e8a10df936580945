/*
 * Guides the user who has not bound QQ yet: the button starts the QQ login through the manager
 * with this activity. When the result comes back, it is passed to the manager. If that leaves a
 * login with a token that has not expired, the bound-account screen is opened and this one
 * finishes.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitQQManager;

import tws.component.log.TwsLog;

public class HealthQQSportUnboundedActivity extends TwsActivity implements View.OnClickListener {
    private static final String TAG = HealthQQSportUnboundedActivity.class.getSimpleName();

    private Button bindButton;

    private void initViews() {
        bindButton = (Button) findViewById(R.id.btn_bind_qq_sports);
        bindButton.setOnClickListener(this);
    }

    private void setActionBarTitle() {
        getTwsActionBar().setTitle(getString(R.string.qq_sport));
    }

    private void startQQLogin() {
        HealthKitQQManager.getInstance().logintQQ(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwsLog.d(TAG, "[onActivityResult] requestCode=" + requestCode + " resultCode=" + resultCode);
        // The manager must take the result before its login and token state is checked on the next
        // line.
        HealthKitQQManager.getInstance().loginQQResultData(requestCode, resultCode, data);
        // A result with requestCode 100 never opens the bound screen, even when the login is
        // valid.
        if (HealthKitQQManager.getInstance().isQQLogin() && !HealthKitQQManager.getInstance().isQQTokenExpired() && requestCode != 100) {
            startActivity(new Intent(this, HealthQQSportBindedActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_qq_sports:
                startQQLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_sports_unboundedbind_guide);

        setActionBarTitle();
        initViews();
    }
}
