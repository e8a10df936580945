/*
 * Keeps one login for the sport service in private preferences and uploads today's step total with
 * it. init must run first, because it opens the preferences and starts the single worker thread,
 * and the other methods read mPrefs or post to mWorker, so calling them earlier throws. A login
 * arrives through logintQQ and the activity result forwarded to loginQQResultData, which stores it
 * and notifies the registered listeners. isQQLogin and isQQTokenExpired then gate uploadSteps and
 * updateUserInfo, which both run on the worker thread and call listeners and callbacks from there.
 */
package com.tencent.tws.devicemanager.healthkit.mgr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.phoneside.account.AccountManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.CopyOnWriteArrayList;

import TRom.RomAccountInfo;
import tws.component.log.TwsLog;

/**
 * QQ sport: the QQ login and the upload of today's steps to QQ's sport server. logintQQ opens the
 * QQ login screen (intent action ACTION_QQ_LOGIN, request code REQUEST_QQ_LOGIN); the login is what
 * that screen returns to loginQQResultData: RESULT_OK with extras "openid", "access_token",
 * "expires_in" (seconds), "nickname" and "logout_limit" (boolean: the QQ side refuses unbinding for
 * now). It is kept in SharedPreferences "healthkit_qq". uploadSteps posts today's steps of the
 * logged-in account from the health database to the sport server (base URL: system property
 * healthkit.qqsport.url): 0 on success (the upload time is kept), -20003 when today has no steps,
 * ERR_NOT_LOGIN when there is no valid QQ login, ERR_UPLOAD when the server did not take them.
 */
public class HealthKitQQManager {
    private static final String TAG = "HealthKitQQManager";
    public static final String ACTION_QQ_LOGIN = "com.tencent.tws.standin.QQ_LOGIN";
    public static final int REQUEST_QQ_LOGIN = 1101;
    public static final int ERR_NOT_LOGIN = -1;
    public static final int ERR_NO_STEPS = -20003;
    public static final int ERR_UPLOAD = -2;

    public interface IQQAccountListener {
        void onQQAcountUpdate();

        void onQQAcountRelogin();
    }

    public interface IUpdateQQHealth {
        void onResult(int resultCode);
    }

    /**
     * Created eagerly; it holds no context and no thread until init runs.
     */
    private static final HealthKitQQManager sInstance = new HealthKitQQManager();

    /**
     * A copy-on-write list lets listeners be added or removed on the main thread while the worker
     * thread iterates over it, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<IQQAccountListener> mListeners = new CopyOnWriteArrayList<IQQAccountListener>();
    private SharedPreferences mPrefs;
    private Handler mWorker;

    public static HealthKitQQManager getInstance() {
        return sInstance;
    }

    /**
     * The mPrefs check makes a second call keep the first preferences and start no second
     * HandlerThread. The application context is stored, so the singleton keeps no activity alive.
     */
    public synchronized void init(Context context) {
        if (mPrefs != null) {
            return;
        }
        mPrefs = context.getApplicationContext().getSharedPreferences("healthkit_qq", Context.MODE_PRIVATE);
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mWorker = new Handler(thread.getLooper());
    }

    /**
     * When nothing handles the action, it is only logged. The caller gets no result, and the
     * stored login stays as it was.
     */
    public void logintQQ(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(ACTION_QQ_LOGIN), REQUEST_QQ_LOGIN);
        } catch (ActivityNotFoundException e) {
            TwsLog.d(TAG, "logintQQ no QQ login screen");
        }
    }

    /**
     * The hosting activity must forward its onActivityResult here. Results for other request
     * codes, cancelled logins, and results lacking an open id or a token are dropped and leave the
     * stored login untouched.
     */
    public void loginQQResultData(int requestCode, int resultCode, Intent data) {
        TwsLog.d(TAG, "loginQQResultData requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode != REQUEST_QQ_LOGIN || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String openId = data.getStringExtra("openid");
        String token = data.getStringExtra("access_token");
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            return;
        }
        // Expiry is stored as an absolute time: a login at 1,000,000 ms with expires_in 7200
        // stores 1,000,000 + 7,200,000 = 8,200,000. A missing expires_in gives 0, so the stored
        // time equals now and isQQTokenExpired is true at once.
        mPrefs.edit().putString("openid", openId).putString("access_token", token)
                .putLong("expire_time", System.currentTimeMillis() + data.getLongExtra("expires_in", 0L) * 1000L)
                .putString("nickname", data.getStringExtra("nickname"))
                .putBoolean("logout_limit", data.getBooleanExtra("logout_limit", false)).apply();
        // Listeners are called on the thread that delivered the result, unlike in updateUserInfo,
        // where they are called from the worker thread.
        for (IQQAccountListener listener : mListeners) {
            listener.onQQAcountUpdate();
        }
    }

    /**
     * Only a login with both values non-empty counts; expiry is checked separately.
     */
    public boolean isQQLogin() {
        return !TextUtils.isEmpty(mPrefs.getString("openid", null))
                && !TextUtils.isEmpty(mPrefs.getString("access_token", null));
    }

    /**
     * With no stored expiry, the default 0 makes any current time count as expired.
     */
    public boolean isQQTokenExpired() {
        return System.currentTimeMillis() >= mPrefs.getLong("expire_time", 0L);
    }

    public String getQQNickName() {
        return mPrefs.getString("nickname", null);
    }

    /** The nickname came with the login; listeners hear it again, or are asked to log in again. */
    public void updateUserInfo() {
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                boolean valid = isQQLogin() && !isQQTokenExpired();
                for (IQQAccountListener listener : mListeners) {
                    if (valid) {
                        listener.onQQAcountUpdate();
                    } else {
                        listener.onQQAcountRelogin();
                    }
                }
            }
        });
    }

    /**
     * 0 until the first successful upload; it is set only by uploadSteps and is cleared by
     * logoutQQ.
     */
    public long getLastUpdateTime() {
        return mPrefs.getLong("last_update_time", 0L);
    }

    public boolean isLogoutLimit() {
        return mPrefs.getBoolean("logout_limit", false);
    }

    public void logoutQQ() {
        // Clears the whole file, so the upload time, the last uploaded step count and the unbind
        // flag go with the login.
        mPrefs.edit().clear().apply();
    }

    public void registerQQInfoListener(IQQAccountListener listener) {
        // Null and duplicates are ignored, so each listener hears each event at most once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterQQInfoListener(IQQAccountListener listener) {
        mListeners.remove(listener);
    }

    public void removeObserverOrListener() {
        mListeners.clear();
    }

    /**
     * byUser only appears in the log line.
     */
    public void uploadSteps(final IUpdateQQHealth callback, final boolean byUser) {
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                int result;
                // An expired token gives the same ERR_NOT_LOGIN as no login, so callers cannot
                // tell the two apart.
                if (!isQQLogin() || isQQTokenExpired()) {
                    result = ERR_NOT_LOGIN;
                } else {
                    RomAccountInfo info = AccountManager.getInstance().getLoginAccountIdInfo();
                    long now = System.currentTimeMillis();
                    // The step row is looked up for the signed-in device account, not for the
                    // sport login. With no account, the query gets null.
                    DayHealth today = HealthKitDBManager.getInstance()
                            .dayHealthQuery(info != null ? info.getSAccount() : null, now);
                    // A row with zero or negative steps is treated like a missing row, so nothing
                    // is sent.
                    if (today == null || today.getCurStep() <= 0) {
                        result = ERR_NO_STEPS;
                    } else {
                        result = report(today.getCurStep(), now);
                        // Only a 0 from report stores the step count and time, so after a failed
                        // upload getLastUpdateTime still shows the previous success.
                        if (result == 0) {
                            mPrefs.edit().putInt("last_upload_steps", today.getCurStep())
                                    .putLong("last_update_time", now).apply();
                        }
                    }
                }
                TwsLog.d(TAG, "uploadSteps byUser=" + byUser + " result=" + result);
                // callback may be null; when given, it is called on the worker thread.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /** Posts the steps with the QQ login to the sport server; 0 when it took them. */
    private int report(int steps, long time) {
        HttpURLConnection conn = null;
        try {
            // Both login values are URL-encoded as UTF-8. steps and time, the same milliseconds
            // used for the day lookup, go in as plain decimal numbers.
            String form = "openid=" + URLEncoder.encode(mPrefs.getString("openid", ""), "utf-8")
                    + "&access_token=" + URLEncoder.encode(mPrefs.getString("access_token", ""), "utf-8")
                    + "&steps=" + steps + "&time=" + time;
            // The server base comes from a system property, with a built-in default when it is
            // unset, and "/report" is appended to it.
            URL url = new URL(System.getProperty("healthkit.qqsport.url", "http://qqsport.example") + "/report");
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("utf-8"));
            out.close();
            // getResponseCode sends the body and waits for the reply. Any status but 200,
            // including other 2xx codes, counts as a failed upload.
            int code = conn.getResponseCode();
            TwsLog.d(TAG, "report steps=" + steps + " http=" + code);
            return code == HttpURLConnection.HTTP_OK ? 0 : ERR_UPLOAD;
        } catch (IOException e) {
            TwsLog.d(TAG, "report failed: " + e.getMessage());
            return ERR_UPLOAD;
        } finally {
            // disconnect runs on every path, including when opening the stream failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
