// Stand-in for the host app's AlertDialog and its Builder, over the platform AlertDialog. "Bottom
// button items" become the dialog's (at most three) buttons and report their index as "which".
package com.tencent.tws.assistant.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends TwsDialog {
    private static final int[] SLOTS = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private boolean mCancelable = true;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private CharSequence[] mBottomItems;
        private DialogInterface.OnClickListener mBottomListener;

        public Builder(Context context) {
            mContext = context;
        }

        /** The flag picks the host's bottom-button style; the platform dialog has one style. */
        public Builder(Context context, boolean bottomStyle) {
            this(context);
        }

        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setBottomButtonItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mBottomItems = items;
            mBottomListener = listener;
            return this;
        }

        /** Button colours are host styling; the platform dialog keeps its theme's. */
        public Builder setBottomButtonColorItems(int[] colors) {
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            if (mTitle != null) dialog.setTitle(mTitle);
            if (mMessage != null) dialog.setMessage(mMessage);
            dialog.setCancelable(mCancelable);
            if (mPositiveText != null) dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            if (mNegativeText != null) dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            if (mBottomItems != null) {
                for (int i = 0; i < mBottomItems.length && i < SLOTS.length; i++) {
                    final int index = i;
                    dialog.setButton(SLOTS[i], mBottomItems[i], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (mBottomListener != null) mBottomListener.onClick(d, index);
                        }
                    });
                }
            }
            return dialog;
        }

        public AlertDialog create(boolean bottomStyle) {
            return create();
        }
    }
}
