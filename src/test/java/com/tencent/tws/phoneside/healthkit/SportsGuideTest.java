package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitQQManager;
import com.tencent.tws.phoneside.healthkit.activity.HealthQQSportBindedActivity;
import com.tencent.tws.phoneside.healthkit.activity.HealthQQSportUnboundedActivity;
import com.tencent.tws.phoneside.healthkit.activity.HealthWXSportBindedActivity;
import com.tencent.tws.phoneside.healthkit.activity.HealthWXSportUnboundedActivity;
import com.tencent.tws.phoneside.healthkit.activity.SportsGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sports guide's four routes (extra_account_type / extra_ui_type) and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensTestApp.class)
public class SportsGuideTest extends ScreensTestBase {

    @After
    public void tearDown() {
        System.clearProperty("healthkit.wechat.nickname");
        HealthKitQQManager.getInstance().logoutQQ();
    }

    /** Runs the guide with the two extras; returns the screen it started (the guide itself finishes). */
    private Intent route(int accountType, int uiType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsGuideActivity.class)
                .putExtra("extra_account_type", accountType).putExtra("extra_ui_type", uiType);
        SportsGuideActivity guide = Robolectric.buildActivity(SportsGuideActivity.class, intent).create().get();
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent).get();
    }

    @Test
    public void weChatBoundShowsTheNickname() {
        System.setProperty("healthkit.wechat.nickname", "Runner Li");
        HealthWXSportBindedActivity screen = open(HealthWXSportBindedActivity.class, route(0, 1));
        assertEquals("Runner Li", text(screen, R.id.nickname));
    }

    @Test
    public void weChatUnboundGetsTheExtrasAndShowsTheGuide() {
        Intent intent = route(0, 2);
        assertEquals(0, intent.getIntExtra("extra_account_type", -1));
        assertEquals(2, intent.getIntExtra("extra_ui_type", -1));
        HealthWXSportUnboundedActivity screen = open(HealthWXSportUnboundedActivity.class, intent);
        assertTrue(shown(screen, R.id.btn_bind_wx_sports));
        // ui type 2 hides the title and the "later" link
        assertFalse(shown(screen, R.id.bind_wechat_title));
        assertFalse(shown(screen, R.id.btn_bind_wx_sports_later));
    }

    @Test
    public void qqUnboundLogsInAndOpensTheBoundScreen() {
        HealthQQSportUnboundedActivity screen = open(HealthQQSportUnboundedActivity.class, route(1, 0));
        screen.findViewById(R.id.btn_bind_qq_sports).performClick();
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(HealthKitQQManager.ACTION_QQ_LOGIN, login.getAction());

        Intent result = new Intent().putExtra("openid", "qq-openid-1").putExtra("access_token", "tok")
                .putExtra("expires_in", 3600L).putExtra("nickname", "Qiu");
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, result);
        assertTrue(screen.isFinishing());
        HealthQQSportBindedActivity bound = open(HealthQQSportBindedActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("Qiu", text(bound, R.id.nickname));
        assertEquals(bound.getString(R.string.qqsport_sync_failed), text(bound, R.id.sync_result));
    }

    @Test
    public void unknownAccountTypeOpensNothing() {
        assertNull(route(-1, 1));
    }
}
