/*
 * Tests the sync button on HealthQQSportBindedActivity against QQSportHttpStandIn, a local HTTP
 * server that each test starts and whose address it puts in the healthkit.qqsport.url property. A
 * test binds through the guide with logInQQ, or opens the bound screen unbound with open, then
 * taps sync through upload, which returns the toast the result shows. pushSteps has the band send
 * today's step count and waits until the database holds it, so an upload that follows reads that
 * count. The server's record of steps per openid shows what each upload sent.
 */
package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TRom.StepDayState;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitQQManager;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.activity.HealthQQSportBindedActivity;
import com.tencent.tws.phoneside.healthkit.activity.HealthQQSportUnboundedActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import qrom.component.wup.server.QQSportHttpStandIn;

/** The QQ sport screen's step upload to QQ's sport server: success, -20003 (no steps today) and failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensTestApp.class)
public class QQUploadTest extends ScreensTestBase {
    /**
     * A new server for each test, so the steps it records start empty.
     */
    private final QQSportHttpStandIn qqServer = new QQSportHttpStandIn();

    @Before
    public void setUp() throws Exception {
        // Started before the URL is read, so getUrl gives its live address.
        qqServer.start();
        System.setProperty("healthkit.qqsport.url", qqServer.getUrl());
    }

    @After
    public void tearDown() {
        // Logged out so the next test does not start bound, then the property is cleared and the
        // server stopped.
        HealthKitQQManager.getInstance().logoutQQ();
        System.clearProperty("healthkit.qqsport.url");
        qqServer.stop();
    }

    /** Binds QQ through its guide and login screen; returns the bound screen it opens. */
    private HealthQQSportBindedActivity logInQQ() {
        // The identity the login screen answers with; the openid here is the key that getSteps
        // uses below.
        System.setProperty("healthkit.qq", "qq-openid-1,tok,3600,Qiu");
        HealthQQSportUnboundedActivity guide = bindQQ(new Intent(RuntimeEnvironment.getApplication(), HealthQQSportUnboundedActivity.class));
        // Opens the bound screen from the intent the guide started after the login result.
        return launch(HealthQQSportBindedActivity.class, shadowOf(guide).getNextStartedActivity()).get();
    }

    /** Today's steps as the band pushes them; waits until they are stored. */
    private static void pushSteps(final int count) throws Exception {
        // Only the step count varies; the other fields are fixed.
        StepDayState steps = new StepDayState(3500f, count, 8000, 200, 1800000L,
                new ArrayList<Integer>(Collections.nCopies(24, 0)), null);
        StandInBand.getInstance().putDaySteps(steps);
        // Putting the day and pushing it both carry the same count, so a read of the band and the
        // pushed data agree.
        StandInBand.getInstance().push(10053, steps);
        waitFor("today's steps stored", () -> {
            // Reads the account that the base set-up puts in healthkit.account.
            DayHealth day = HealthKitDBManager.getInstance().dayHealthQuery("demo_account", System.currentTimeMillis());
            return day != null && day.getCurStep() == count;
        });
    }

    /** Taps "sync" and returns the toast the result gave. */
    private static String upload(final HealthQQSportBindedActivity screen) throws Exception {
        // Cleared so the wait below ends only on this upload's toast, not on an earlier one.
        ShadowToast.reset();
        screen.findViewById(R.id.layout_sync).performClick();
        // The syncing text is already set when the click returns, before any reply.
        assertEquals(screen.getString(R.string.qq_sport_step_syncing), text(screen, R.id.sync_status));
        waitFor("the upload result", () -> ShadowToast.getTextOfLatestToast() != null);
        // Once the result arrives, the status goes back to the idle sync text.
        assertEquals(screen.getString(R.string.qq_sport_step_sync), text(screen, R.id.sync_status));
        return ShadowToast.getTextOfLatestToast();
    }

    private HealthQQSportBindedActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthQQSportBindedActivity.class);
        return launch(HealthQQSportBindedActivity.class, intent).get();
    }

    @Test
    public void todaysStepsUploadAndTheSyncTimeShows() throws Exception {
        // the band holds and pushes today's steps, which the plug-in stores (the link also reads them)
        BDeviceManager.getInstance().connect();
        // Steps are stored before the login, so the first upload has 5000 to send.
        pushSteps(5000);
        HealthQQSportBindedActivity screen = logInQQ();

        assertEquals(screen.getString(R.string.qq_sport_report_succ), upload(screen));
        assertEquals(screen.getString(R.string.qqsport_sync_suc), text(screen, R.id.sync_result));
        assertTrue(shown(screen, R.id.sync_date));
        pushSteps(6200);
        // A second upload after a new push sends the new total and not the difference.
        assertEquals(screen.getString(R.string.qq_sport_report_succ), upload(screen));
        // Both uploads reach the server, in order, under the openid from logInQQ.
        assertEquals(Arrays.asList(5000, 6200), qqServer.getSteps("qq-openid-1"));
    }

    @Test
    public void noStepsTodayGivesTheEmptyText() throws Exception {
        // Nothing was pushed, so today has no steps stored.
        HealthQQSportBindedActivity screen = logInQQ();
        assertEquals(screen.getString(R.string.qq_sport_report_fail_empty), upload(screen));
        assertEquals(screen.getString(R.string.qqsport_sync_failed), text(screen, R.id.sync_result));
        // The server recorded no upload for this openid.
        assertTrue(qqServer.getSteps("qq-openid-1").isEmpty());
    }

    @Test
    public void withoutAValidLoginTheUploadFails() throws Exception {
        // Ensures no login is held before the bound screen opens without binding.
        HealthKitQQManager.getInstance().logoutQQ();
        HealthQQSportBindedActivity screen = open();
        assertEquals(screen.getString(R.string.qq_sport_report_fail), upload(screen));
    }
}
