package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TRom.StepDayState;

import android.app.Activity;
import android.content.Intent;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitQQManager;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.activity.HealthQQSportBindedActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The QQ sport screen's step upload: success, -20003 (no steps today) and failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensTestApp.class)
public class QQUploadTest extends ScreensTestBase {

    @After
    public void tearDown() {
        HealthKitQQManager.getInstance().logoutQQ();
    }

    private static void logInQQ() {
        Intent data = new Intent().putExtra("openid", "qq-openid-1").putExtra("access_token", "tok")
                .putExtra("expires_in", 3600L).putExtra("nickname", "Qiu");
        HealthKitQQManager.getInstance().loginQQResultData(HealthKitQQManager.REQUEST_QQ_LOGIN, Activity.RESULT_OK, data);
    }

    /** Taps "sync" and returns the toast the result gave. */
    private static String upload(final HealthQQSportBindedActivity screen) throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.layout_sync).performClick();
        assertEquals(screen.getString(R.string.qq_sport_step_syncing), text(screen, R.id.sync_status));
        waitFor("the upload result", () -> ShadowToast.getTextOfLatestToast() != null);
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
        StepDayState steps = new StepDayState(3500f, 5000, 8000, 200, 1800000L,
                new ArrayList<Integer>(Collections.nCopies(24, 0)), null);
        StandInBand.getInstance().putDaySteps(steps);
        BDeviceManager.getInstance().connect();
        StandInBand.getInstance().push(10053, steps);
        waitFor("today's steps stored", () -> {
            DayHealth day = HealthKitDBManager.getInstance().dayHealthQuery("demo_account", System.currentTimeMillis());
            return day != null && day.getCurStep() == 5000;
        });
        logInQQ();
        HealthQQSportBindedActivity screen = open();

        assertEquals(screen.getString(R.string.qq_sport_report_succ), upload(screen));
        assertEquals(screen.getString(R.string.qqsport_sync_suc), text(screen, R.id.sync_result));
        assertTrue(shown(screen, R.id.sync_date));
    }

    @Test
    public void noStepsTodayGivesTheEmptyText() throws Exception {
        logInQQ();
        HealthQQSportBindedActivity screen = open();
        assertEquals(screen.getString(R.string.qq_sport_report_fail_empty), upload(screen));
        assertEquals(screen.getString(R.string.qqsport_sync_failed), text(screen, R.id.sync_result));
    }

    @Test
    public void withoutAValidLoginTheUploadFails() throws Exception {
        HealthKitQQManager.getInstance().logoutQQ();
        HealthQQSportBindedActivity screen = open();
        assertEquals(screen.getString(R.string.qq_sport_report_fail), upload(screen));
    }
}
