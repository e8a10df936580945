package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.phoneside.healthkit.activity.HealthQQSportUnboundedActivity;
import com.tencent.tws.standin.QQLoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared set-up for the screen tests: a fresh band stand-in, Bluetooth on, a logged-in account. */
public abstract class ScreensTestBase {
    protected static final long HOUR = 3600000L;
    protected static final long DAY = 24 * HOUR;
    protected long today;
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Before
    public void baseSetUp() {
        System.setProperty("healthkit.account", "demo_account");
        StandInBand.getInstance().clear();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        today = HealthKitDBManager.dayStart(System.currentTimeMillis(), 0);
    }

    /** Starts a screen as the system would (create, start, resume, visible); it is destroyed after the test. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        started.add(controller);
        return controller.setup();
    }

    @After
    public void baseTearDown() {
        // destroyed screens take their listeners off the shared data handlers
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        StandInBand.getInstance().clear();
        System.clearProperty("healthkit.account");
        System.clearProperty("healthkit.qq");
    }

    /**
     * Opens the QQ guide and taps bind; the login screen the manifest names for the request (the
     * QQ login stand-in, identity from healthkit.qq) answers the guide. Returns the guide.
     */
    protected HealthQQSportUnboundedActivity bindQQ(Intent guide) {
        HealthQQSportUnboundedActivity screen = launch(HealthQQSportUnboundedActivity.class, guide).get();
        screen.findViewById(R.id.btn_bind_qq_sports).performClick();
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(QQLoginActivity.class.getName(), screen.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        Activity loginScreen = Robolectric.buildActivity(QQLoginActivity.class, new Intent(login)).create().get();
        assertTrue(loginScreen.isFinishing());
        shadowOf(screen).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        return screen;
    }

    /** Runs the main looper (moving its clock on) while band and worker threads work, until done. */
    protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
        waitFor(what, done, null);
    }

    /**
     * As above; refresh (e.g. a tab tap) is run about once a second while not done. The screens run
     * their queries on several pool threads at once and keep whichever finishes last, so a query
     * started before the band's last reply was stored can overwrite a newer one; a user would tap
     * again, and so does the test.
     */
    protected static void waitFor(String what, Callable<Boolean> done, Runnable refresh) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        long nextRefresh = System.currentTimeMillis() + 1000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            if (refresh != null && System.currentTimeMillis() > nextRefresh) {
                refresh.run();
                nextRefresh = System.currentTimeMillis() + 1000;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the whole screen once, so the charts run their drawing code on the data shown. */
    protected static void drawScreen(Activity activity) {
        // lets queries still running post their results, and the charts' grow animations finish
        for (int i = 0; i < 4; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
