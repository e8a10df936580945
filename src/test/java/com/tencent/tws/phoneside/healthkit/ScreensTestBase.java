package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/** Shared set-up for the screen tests: a fresh band stand-in, Bluetooth on, a logged-in account. */
public abstract class ScreensTestBase {
    protected static final long HOUR = 3600000L;
    protected static final long DAY = 24 * HOUR;
    protected long today;

    @Before
    public void baseSetUp() {
        System.setProperty("healthkit.account", "demo_account");
        StandInBand.getInstance().clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        today = HealthKitDBManager.dayStart(System.currentTimeMillis(), 0);
    }

    @After
    public void baseTearDown() {
        StandInBand.getInstance().clear();
        System.clearProperty("healthkit.account");
    }

    /** Runs the main looper (moving its clock on) while band and worker threads work, until done. */
    protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
