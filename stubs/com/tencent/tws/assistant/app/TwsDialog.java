// Stand-in for the host app's dialog base class: a platform AlertDialog with the host's title
// styling calls.
package com.tencent.tws.assistant.app;

import android.content.Context;

public class TwsDialog extends android.app.AlertDialog {
    protected TwsDialog(Context context) {
        super(context);
    }

    /** Title colour and size are host styling; the platform dialog keeps its theme's. */
    public void setTitleTextColor(int color) {
    }

    public void setTitleTextSize(float size) {
    }
}
