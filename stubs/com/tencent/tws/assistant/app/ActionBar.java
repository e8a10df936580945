// Stand-in for the host app's action bar wrapper: passes calls to the activity's own
// android.app.ActionBar when it has one, and does nothing otherwise.
package com.tencent.tws.assistant.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class ActionBar {
    private final Activity mActivity;

    public ActionBar(Activity activity) {
        mActivity = activity;
    }

    /** Looked up on each call, so window features may still be requested before setContentView. */
    private android.app.ActionBar bar() {
        return mActivity.getActionBar();
    }

    public void setTitle(CharSequence title) {
        if (bar() != null) bar().setTitle(title);
    }

    public void setCustomView(View view) {
        if (bar() != null) bar().setCustomView(view);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        if (bar() != null) bar().setDisplayShowCustomEnabled(enabled);
    }

    public void hide() {
        if (bar() != null) bar().hide();
    }

    /** Tab titles are a host style; the platform bar has no such switch. */
    public void twsSetActionBarTabHasTitle(boolean hasTitle) {
    }

    public void setNavigationMode(int mode) {
        if (bar() != null) bar().setNavigationMode(mode);
    }

    public void setActionBarBGColor2(int color) {
        if (bar() != null) bar().setBackgroundDrawable(new ColorDrawable(color));
    }
}
