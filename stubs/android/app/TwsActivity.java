// Stand-in for the host app's UI base activity (android.app.TwsActivity): a plain Activity with the
// host's action bar wrapper, dialogs kept by id, and the status bar height.
package android.app;

import android.content.res.Resources;
import android.util.SparseArray;

import com.tencent.tws.assistant.app.ActionBar;
import com.tencent.tws.assistant.app.TwsDialog;

public class TwsActivity extends Activity {
    private ActionBar mTwsActionBar;
    private final SparseArray<TwsDialog> mTwsDialogs = new SparseArray<TwsDialog>();

    public ActionBar getTwsActionBar() {
        if (mTwsActionBar == null) {
            mTwsActionBar = new ActionBar(this);
        }
        return mTwsActionBar;
    }

    /** Subclasses build the dialog for an id; it is created once and kept for later shows. */
    protected TwsDialog onCreateTwsDialog(int id) {
        return null;
    }

    public final void showTwsDialog(int id) {
        TwsDialog dialog = mTwsDialogs.get(id);
        if (dialog == null) {
            dialog = onCreateTwsDialog(id);
            if (dialog == null) {
                return;
            }
            mTwsDialogs.put(id, dialog);
        }
        dialog.show();
    }

    public final void dismissTwsDialog(int id) {
        TwsDialog dialog = mTwsDialogs.get(id);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < mTwsDialogs.size(); i++) {
            mTwsDialogs.valueAt(i).dismiss();
        }
        mTwsDialogs.clear();
        super.onDestroy();
    }
}
