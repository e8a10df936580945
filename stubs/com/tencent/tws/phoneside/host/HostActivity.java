// Stand-in for the host app's main screen: a TwsActivity that shows the plug-in's HealthFragment
// as its only page and drives the fragment's lifecycle calls the way the host does.
package com.tencent.tws.phoneside.host;

import android.app.TwsActivity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.tws.phoneside.healthkit.fragment.HealthFragment;

public class HostActivity extends TwsActivity {
    private HealthFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        mFragment = new HealthFragment();
        mFragment.onAttach(this);
        mFragment.onCreate(savedInstanceState);
        root.addView(mFragment.performCreateView(getLayoutInflater(), root, savedInstanceState));
        mFragment.setMenuVisibility(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragment.onResume();
        // The health page is the selected (and only) page whenever the host is in front.
        mFragment.onFocus(this);
    }

    @Override
    protected void onPause() {
        mFragment.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mFragment.onDestroyView();
        mFragment.onDestroy();
        mFragment.onDetach();
        super.onDestroy();
    }
}
