/*
 * Shows the heart-rate description screen that HeartRateDailyActivity opens from its info menu
 * item; onCreate sets the layout and an action bar titled with the heart-rate declaration string.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.os.Bundle;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.assistant.app.ActionBar;

public class HeartRateDescActivity extends TwsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_desc);
        initActionBar();
    }

    private void initActionBar() {
        ActionBar ab = getTwsActionBar();
        ab.twsSetActionBarTabHasTitle(true);
        ab.setNavigationMode(0);
        ab.setTitle(getString(R.string.heart_rate_declaration));
    }
}
