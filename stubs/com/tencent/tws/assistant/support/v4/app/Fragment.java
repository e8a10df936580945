// Stand-in for the host app's fragment base class: the host drives the lifecycle calls, and
// getActivity() is the TwsActivity the fragment is attached to (set by onAttach, cleared by
// onDetach). performCreateView is the host's call that also keeps the view for getView().
package com.tencent.tws.assistant.support.v4.app;

import android.app.Activity;
import android.app.TwsActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private TwsActivity mActivity;
    private View mView;

    public void onAttach(Activity activity) {
        mActivity = (TwsActivity) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final View performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    public void onResume() {
    }

    /** The host calls this when the fragment's page becomes the selected one. */
    public void onFocus(Activity activity) {
    }

    public void onPause() {
    }

    public void onDestroyView() {
        mView = null;
    }

    public void onDestroy() {
    }

    public void onDetach() {
        mActivity = null;
    }

    /** The host calls this with whether the fragment's page is the visible one. */
    public void setMenuVisibility(boolean menuVisible) {
    }

    public final TwsActivity getActivity() {
        return mActivity;
    }

    public View getView() {
        return mView;
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }
}
