package com.tencent.tws.devicemanager.healthkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tws.devicemanager.healthkit.db.HealthKitDBHelper;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitManager;
import com.tencent.tws.util.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the tests do after Robolectric has started HealthKitApplication for them. */
public final class AppStart {
    private AppStart() {
    }

    /**
     * Runs the main looper until the start's restore from the server (begun once onCreate has
     * returned, on fresh preferences or after an account switch) has ended, listener calls
     * included, so it cannot interleave with a test; then drops the database helper an earlier
     * test's application may still hold.
     */
    public static void settle(Context app) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!SharedPreferencesUtils.getBoolean(app, "health_history", "already_pull_health_data_from_server", false)) {
            assertTrue("the start's restore did not end", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the flag is set on the manager's thread just before the listeners are called there
        Field f = HealthKitManager.class.getDeclaredField("workHandler");
        f.setAccessible(true);
        final CountDownLatch idle = new CountDownLatch(1);
        ((Handler) f.get(HealthKitManager.getInstance())).post(idle::countDown);
        assertTrue("the manager's thread is stuck", idle.await(10, TimeUnit.SECONDS));
        f = HealthKitDBHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
