/*
 * Runs the screen for a QQ account that is already bound: it shows the nickname and the result of
 * the last step sync, and lets the user upload steps, open the QQ sport page inside QQ, or unbind.
 * onCreate sets the layout, finds the views, and only then creates the SyncHandler, reads the
 * initial state and registers the account listener. The account listener and the upload callback
 * never touch views themselves; they post messages 1000 and 1001 to the handler, which updates the
 * screen. Unbinding goes through showTwsDialog with an id that onCreateTwsDialog turns into one of
 * two dialogs, and the listener is removed again in onDestroy.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.source_code.base64Coder.Base64Coder;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.assistant.app.AlertDialog;
import com.tencent.tws.assistant.app.TwsDialog;
import com.tencent.tws.assistant.widget.Toast;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitQQManager;
import com.tencent.tws.sharelib.util.HostProxy;
import com.tencent.tws.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tws.component.log.TwsLog;

public class HealthQQSportBindedActivity extends TwsActivity implements View.OnClickListener {
    private static final String TAG = HealthQQSportBindedActivity.class.getSimpleName();

    
    private TextView syncDateText;
    private TextView syncResultText;
    private TextView syncStatusText;
    private TextView nicknameText;
    private TextView unbindText;

    private View syncLayout;
    private View qqSportsEntry;
    private ProgressBar syncProgress;
    
    /**
     * The handler is built in onCreate, so it uses that thread's looper, and every view update it
     * makes runs on the main thread. It reads the activity through a weak reference.
     */
    class SyncHandler extends Handler {

        WeakReference<HealthQQSportBindedActivity> activityRef;

        SyncHandler(HealthQQSportBindedActivity activity) {
            activityRef = new WeakReference<HealthQQSportBindedActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HealthQQSportBindedActivity activity = activityRef.get();
            // A message that arrives after the activity has been collected is dropped.
            if (activity == null) return;
            switch (msg.what) {
                // QQ account info updated
                case 1000:
                    activity.nicknameText.setText(HealthKitQQManager.getInstance().getQQNickName());
                    break;
                // step upload finished, arg1 holds the result code
                case 1001:
                    // Clears the progress state and makes the sync row clickable again before the
                    // result is judged, so it is reset for every result code.
                    setSyncing(false);
                    int resultCode = msg.arg1;
                    String toastText;
                    // Only a result of 0 refreshes the last sync time. ERR_NO_STEPS gets the "empty"
                    // failure text, and every other code gets the generic failure text.
                    if (resultCode == 0) {
                        activity.refreshLastSyncTime();
                        toastText = activity.getString(R.string.qq_sport_report_succ);
                    } else if (resultCode == HealthKitQQManager.ERR_NO_STEPS) {
                        toastText = activity.getString(R.string.qq_sport_report_fail_empty);
                    } else {
                        toastText = activity.getString(R.string.qq_sport_report_fail);
                    }
                    Toast.makeText(activity.getApplicationContext(), toastText, 0).show();
                    break;
            }
        }
    }
    private SyncHandler handler;

    /**
     * Both callbacks go to the same manager that the activity registers with in
     * initHandlerAndListeners. An update only posts message 1000, so the nickname is read again
     * from the manager inside the handler. A relogin is ignored.
     */
    private HealthKitQQManager.IQQAccountListener qqAccountListener = new HealthKitQQManager.IQQAccountListener() {
        @Override
        public void onQQAcountUpdate() {
            handler.sendEmptyMessage(1000);
        }

        @Override
        public void onQQAcountRelogin() {
        }
    };

    /**
     * These are shared static formatters. The English pattern puts the time first and then the day
     * and abbreviated month, and it ends with a space. The other pattern puts month and day first
     * and the time after.
     */
    private static final SimpleDateFormat enDateFormat = new SimpleDateFormat("HH:mm dd MMM ");
    private static final SimpleDateFormat cnDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * Only the language part of the default locale is compared, so any English locale, such as
     * en_US or en_GB, uses the English pattern. Every other language uses the Chinese pattern.
     */
    private String formatDate(Date date) {
        if (Locale.getDefault().getLanguage().equals(new Locale("en").getLanguage())) {
            return enDateFormat.format(date);
        }
        return cnDateFormat.format(date);
    }

    /**
     * While syncing, the sync row is made unclickable, so a second tap cannot start another upload
     * before message 1001 resets it.
     */
    private void setSyncing(boolean syncing) {
        if (syncing) {
            syncProgress.setVisibility(View.VISIBLE);
            syncStatusText.setText(getString(R.string.qq_sport_step_syncing));
            syncLayout.setClickable(false);
        } else {
            syncProgress.setVisibility(View.GONE);
            syncStatusText.setText(getString(R.string.qq_sport_step_sync));
            syncLayout.setClickable(true);
        }
    }

    /**
     * The toast is shown only when the manager reports a QQ login whose token has not expired. It
     * uses the host application rather than this activity.
     */
    private void showBindSucceedToast() {
        
        TwsLog.d(TAG,"-->showBindSucceedToast "+HealthKitQQManager.getInstance().isQQLogin()+" "+HealthKitQQManager.getInstance().isQQTokenExpired());
        if (HealthKitQQManager.getInstance().isQQLogin() && !HealthKitQQManager.getInstance().isQQTokenExpired()) {
            TwsLog.d(TAG,"-->show ");
            Toast.makeText(HostProxy.getApplication(), getString(R.string.qqsport_bind_succ),0).show();
        }
    }

    private void setActionBarTitle() {
        getTwsActionBar().setTitle(getString(R.string.qq_sport));
    }
    
    /**
     * These ids are passed to showTwsDialog and dismissTwsDialog and are matched again in
     * onCreateTwsDialog.
     */
    private final int DIALOG_UNBIND = 1;
    private final int DIALOG_UNBIND_LIMIT = 2;

    private TwsDialog createUnbindDialog() {
        int[] colors = {1, Color.BLACK};

        String unbindLabel = getResources().getString(R.string.unbind);
        String cancelLabel = getResources().getString(R.string.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, true);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index follows the label order set below: 0 is the unbind label and 1 is
                // cancel. Unbinding logs QQ out, shows a toast and closes the screen. Any other
                // index only dismisses the dialog.
                if (which == 0) {
                    HealthKitQQManager.getInstance().logoutQQ();
                    Toast.makeText(HostProxy.getApplication(), getString(R.string.qqsport_unbind_succ), 0).show();
                    finish();
                } else {
                    dismissTwsDialog(DIALOG_UNBIND);
                }

            }
        };
        builder.setTitle(R.string.qqsport_unbind_alert);
        builder.setBottomButtonItems(new CharSequence[]{unbindLabel, cancelLabel}, listener);
        builder.setBottomButtonColorItems(colors);
        TwsDialog dialog = builder.create(true);
        dialog.setTitleTextColor(getResources().getColor(R.color.item_text_primary_color));
        dialog.setTitleTextSize(14);

        return dialog;
    }

    /**
     * Shown instead of the unbind dialog when the manager reports a logout limit. Its single
     * button only dismisses the dialog, so no logout happens from here.
     */
    private TwsDialog createUnbindLimitDialog() {
        int[] colors = {Color.BLACK};

        String okLabel = getResources().getString(R.string.qqsport_unbind_limit_ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, true);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dismissTwsDialog(DIALOG_UNBIND_LIMIT);
            }
        };
        builder.setTitle(R.string.qqsport_unbind_limit);
        builder.setBottomButtonItems(new CharSequence[]{okLabel}, listener);
        builder.setBottomButtonColorItems(colors);
        TwsDialog dialog = builder.create(true);
        dialog.setTitleTextColor(getResources().getColor(R.color.item_text_primary_color));
        dialog.setTitleTextSize(14);

        return dialog;
    }

    /**
     * The sync row, the QQ sports entry and the unbind text all use this activity as their click
     * listener, and onClick tells them apart by view id.
     */
    private void findViews() {
        syncProgress = (ProgressBar) findViewById(R.id.progress);

        syncLayout = findViewById(R.id.layout_sync);
        syncLayout.setOnClickListener(this);

        qqSportsEntry = findViewById(R.id.layout_qq_sports_entry);
        qqSportsEntry.setOnClickListener(this);

        syncDateText = (TextView)findViewById(R.id.sync_date);
        syncResultText = (TextView)findViewById(R.id.sync_result);
        syncStatusText = (TextView)findViewById(R.id.sync_status);
        nicknameText = (TextView)findViewById(R.id.nickname);

        unbindText = (TextView)findViewById(R.id.unbind);
        unbindText.setOnClickListener(this);
    }
    
    /**
     * The handler must exist before the listener is registered, because the listener's callback
     * sends to it. The two refresh calls write into views, so findViews must have run first.
     */
    private void initHandlerAndListeners() {
        handler = new SyncHandler(this);

        refreshLastSyncTime();
        refreshNickname();
        HealthKitQQManager.getInstance().registerQQInfoListener(qqAccountListener);
    }

    /**
     * When the cached nickname is null or empty, the view is left as the layout set it and an
     * update is requested. Message 1000 fills the view in later.
     */
    private void refreshNickname() {
        String nickname = HealthKitQQManager.getInstance().getQQNickName();
        if (!TextUtils.isEmpty(nickname)) {
            nicknameText.setText(nickname);
        } else {
            HealthKitQQManager.getInstance().updateUserInfo();
        }
    }

    /**
     * The stored time is read as epoch milliseconds. A positive value shows the formatted date and
     * the success text. Zero or a negative value hides the date and shows the failed text. The
     * handler calls this again after an upload returns 0.
     */
    private void refreshLastSyncTime() {
        long updateTime = HealthKitQQManager.getInstance().getLastUpdateTime();
        if (updateTime > 0L) {
            String time = formatDate(new Date(updateTime));
            String resultText = getString(R.string.qqsport_sync_suc);
            syncDateText.setVisibility(View.VISIBLE);
            syncDateText.setText(time);
            syncResultText.setText(resultText);
        } else {
            // set sync result to failed
            String resultText = getString(R.string.qqsport_sync_failed);
            syncDateText.setVisibility(View.GONE);
            syncResultText.setText(resultText);
        }
    }

    /**
     * The callback only packs the result code into arg1 of message 1001, and the handler then
     * resets the syncing state and shows the toast.
     */
    private void handleSync() {
        TwsLog.d(TAG, "[handleSync]");
        setSyncing(true);
        HealthKitQQManager.getInstance().uploadSteps(new HealthKitQQManager.IUpdateQQHealth() {
            @Override
            public void onResult(int resultCode) {
                TwsLog.d(TAG, "[handleSync] onResult resultCode=" + resultCode);
                Message msg = handler.obtainMessage(1001);
                msg.arg1 = resultCode;
                handler.sendMessage(msg);
            }
        }, true);
    }

    /**
     * When the QQ package is not installed, only a toast is shown. Otherwise the web page address
     * is Base64-encoded, appended as url_prefix to a mqqapi forward URI, and opened with
     * ACTION_VIEW.
     */
    private void jumpToQQHealth() {
        if (!DeviceUtils.checkAppInstalled(this, "com.tencent.mobileqq")) {
            Toast.makeText(this, getString(R.string.qq_uninstall), 0).show();
        } else {
            TwsLog.d(TAG, "jumpToQQHealth");
            String url = "http://yundong.qq.com/sport/home?_wv=2172899&asyncMode=1&adtag=yundong.outside.alvalin";
            String urlBase64 = Base64Coder.encodeString(url);
            String urlScema = "mqqapi://forward/url?src_type=web&version=1&url_prefix=" + urlBase64;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScema));
            startActivity(intent);
        }
    }

    /**
     * The choice is made each time the user taps unbind, so a limit that changes takes effect on
     * the next tap.
     */
    private void showUnbindDialog() {

        if (HealthKitQQManager.getInstance().isLogoutLimit()) {
            showTwsDialog(DIALOG_UNBIND_LIMIT);
        } else {
            showTwsDialog(DIALOG_UNBIND);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TwsLog.d(TAG,"-->onActivityResult "+requestCode + " resultCode="+resultCode);
        // The login result goes to the manager first, so showBindSucceedToast checks the updated
        // login and token state.
        HealthKitQQManager.getInstance().loginQQResultData(requestCode,resultCode,data);
        
        // A cancelled login closes this screen. Any other result only shows the toast.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else {
            showBindSucceedToast();
        }
        super.onActivityResult(requestCode, resultCode, data);       
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.layout_qq_sports_entry:
                jumpToQQHealth();
                break;
            case R.id.layout_sync:
                handleSync();
                break;
            case R.id.unbind:
                showUnbindDialog();
                break;
            default:
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViews, and findViews must run before
        // initHandlerAndListeners, which writes into the views.
        setContentView(R.layout.activity_qqsport_manager);
        setActionBarTitle();
        findViews();
        initHandlerAndListeners();
    }
    
    /**
     * Unknown ids return null.
     */
    protected TwsDialog onCreateTwsDialog(int id) {
        TwsDialog dialog = null;
        switch (id) {
            case DIALOG_UNBIND:
                dialog = createUnbindDialog();
                break;
            case DIALOG_UNBIND_LIMIT:
                dialog = createUnbindLimitDialog();
                break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener so the manager stops calling back into the destroyed screen.
        HealthKitQQManager.getInstance().unRegisterQQInfoListener(qqAccountListener);
    }
}
