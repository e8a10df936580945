/*
 * Shows the heart-rate training section description screen; onCreate sets its layout, then gives
 * the action bar a title and a background color.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.os.Bundle;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.assistant.app.ActionBar;

public class HeartRateSectionDescActivity extends TwsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_section_desc);
        initActionBar();
    }

    private void initActionBar() {
        ActionBar ab = getTwsActionBar();
        ab.twsSetActionBarTabHasTitle(true);
        ab.setNavigationMode(0);
        // Unlike HeartRateDescActivity, this screen also sets the bar background from the
        // action_bar_bg_color resource.
        ab.setActionBarBGColor2(getResources().getColor(R.color.action_bar_bg_color));
        ab.setTitle(getString(R.string.heartrate_train_section_title));
    }
}
