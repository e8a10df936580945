/*
 * Drives SportsGuideActivity under Robolectric with account-type and ui-type extras, checks which
 * screen the intent it starts names, then opens that screen and taps through its dialogs. Test
 * state lives in system properties (the WeChat nickname and the QQ identity) and in the
 * HealthKitQQManager singleton; tearDown clears the nickname property and logs QQ out after each
 * test. The helpers chain: route yields the guide's intent, open checks and launches it, and
 * dialogOf and press tap a view and then its dialog's positive button.
 */
package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tmassistantagentsdk.activity.WebAppActivity;
import com.tencent.tmassistantagentsdk.opensdk.TMAssistantSDKConst;
import com.tencent.tws.devicemanager.healthkit.mgr.HealthKitQQManager;
import com.tencent.tws.phoneside.healthkit.activity.HealthQQSportBindedActivity;
import com.tencent.tws.phoneside.healthkit.activity.HealthQQSportUnboundedActivity;
import com.tencent.tws.phoneside.healthkit.activity.HealthWXSportBindedActivity;
import com.tencent.tws.phoneside.healthkit.activity.HealthWXSportUnboundedActivity;
import com.tencent.tws.phoneside.healthkit.activity.SportsGuideActivity;
import com.tencent.tws.standin.StorePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sports guide's four routes (extra_account_type / extra_ui_type) and the screens they open:
 * QQ login and unbinding, WeChat's nickname, guide and app-store install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensTestApp.class)
public class SportsGuideTest extends ScreensTestBase {

    /**
     * The QQ manager is one instance for the whole process, so without this logout a login made by
     * one test would leave the next test starting already bound.
     */
    @After
    public void tearDown() {
        System.clearProperty("healthkit.wechat.nickname");
        HealthKitQQManager.getInstance().logoutQQ();
    }

    /** Runs the guide with the two extras; returns the screen it started (the guide itself finishes). */
    private Intent route(int accountType, int uiType) {
        // Only create() runs, and that is enough because the guide has already chosen and finished
        // by then; the result is null when it starts nothing, as for account type -1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsGuideActivity.class)
                .putExtra("extra_account_type", accountType).putExtra("extra_ui_type", uiType);
        SportsGuideActivity guide = Robolectric.buildActivity(SportsGuideActivity.class, intent).create().get();
        assertTrue(guide.isFinishing());
        // As these tests use it, (0, 1) leads to the bound WeChat screen, (0, 2) to the unbound
        // WeChat one, (1, 0) to the unbound QQ one and (1, 1) to the bound QQ one.
        return shadowOf(guide).getNextStartedActivity();
    }

    /** Taps a view and returns the dialog it showed. */
    private static AlertDialog dialogOf(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // This is the most recent dialog Robolectric recorded, so the click must be what created
        // it for the check below to mean anything.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button posted, such as a logout, a finish or the
        // next activity start, before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The target class is compared first, so a wrong route fails on the two class names before
        // any screen is launched.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent).get();
    }

    @Test
    public void weChatBoundShowsTheNickname() {
        // The bound WeChat screen takes its nickname from this property, which tearDown clears
        // again.
        System.setProperty("healthkit.wechat.nickname", "Runner Li");
        HealthWXSportBindedActivity screen = open(HealthWXSportBindedActivity.class, route(0, 1));
        assertEquals("Runner Li", text(screen, R.id.nickname));
    }

    @Test
    public void weChatUnboundGetsTheExtrasAndShowsTheGuide() {
        Intent intent = route(0, 2);
        // The guide hands both extras on unchanged to the screen it starts.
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
        Intent guide = route(1, 0);
        assertEquals(HealthQQSportUnboundedActivity.class.getName(), guide.getComponent().getClassName());
        // no QQ identity: the login is cancelled and the guide stays
        assertFalse(bindQQ(guide).isFinishing());
        assertFalse(HealthKitQQManager.getInstance().isQQLogin());

        // The property is a list of comma-separated fields, and its fourth field, Qiu, is the
        // nickname the bound screen later shows; with it set, bindQQ logs in, and the unbound
        // screen finishes and starts the bound one.
        System.setProperty("healthkit.qq", "qq-openid-1,tok,3600,Qiu");
        HealthQQSportUnboundedActivity screen = bindQQ(guide);
        assertTrue(screen.isFinishing());
        HealthQQSportBindedActivity bound = open(HealthQQSportBindedActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("Qiu", text(bound, R.id.nickname));
        // The bound screen's sync line shows the failed-sync string after this login.
        assertEquals(bound.getString(R.string.qqsport_sync_failed), text(bound, R.id.sync_result));
    }

    @Test
    public void unknownAccountTypeOpensNothing() {
        // An account type the guide does not handle makes it finish without starting any screen,
        // so the next started intent is null.
        assertNull(route(-1, 1));
    }

    @Test
    public void qqBoundUnbindsOnlyWithinTheLogoutLimit() {
        HealthKitQQManager qq = HealthKitQQManager.getInstance();
        // The fifth field, logout_limit, makes the unbind tap show the limit dialog instead of the
        // confirmation.
        System.setProperty("healthkit.qq", "qq-openid-1,tok,3600,Qiu,logout_limit");
        bindQQ(route(1, 0));
        // route(1, 1) reaches the bound QQ screen only once the login from route(1, 0) is in
        // place.
        HealthQQSportBindedActivity screen = open(HealthQQSportBindedActivity.class, route(1, 1));
        // past the limit: the dialog tells so, and its button leaves the account bound
        AlertDialog limit = dialogOf(screen, R.id.unbind);
        assertEquals(screen.getString(R.string.qqsport_unbind_limit), shadowOf(limit).getTitle().toString());
        press(limit);
        assertTrue(qq.isQQLogin());
        assertFalse(screen.isFinishing());

        // Logging in again without the limit field changes what the same open screen does on its
        // next tap, so the limit is checked when unbind is tapped, not when the screen is created.
        System.setProperty("healthkit.qq", "qq-openid-1,tok,3600,Qiu");
        bindQQ(route(1, 0));
        AlertDialog confirm = dialogOf(screen, R.id.unbind);
        assertEquals(screen.getString(R.string.qqsport_unbind_alert), shadowOf(confirm).getTitle().toString());
        press(confirm);
        assertFalse(qq.isQQLogin());
        assertTrue(screen.isFinishing());
    }

    /** WeChat is not installed: taps bind and the dialog's install; returns the screen. */
    private HealthWXSportUnboundedActivity installWeChat() {
        // The unbound screen is launched directly, without the guide's extras; no WeChat package
        // is installed in the test's package manager, so the bind tap shows the download dialog.
        HealthWXSportUnboundedActivity screen = launch(HealthWXSportUnboundedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthWXSportUnboundedActivity.class)).get();
        AlertDialog install = dialogOf(screen, R.id.btn_bind_wx_sports);
        assertEquals(screen.getString(R.string.login_download_mm), shadowOf(install).getMessage().toString());
        press(install);
        // Pressing install leaves the unbound screen open; each caller reads what it started.
        assertFalse(screen.isFinishing());
        return screen;
    }

    @Test
    public void weChatAbsentOpensTheStoreWebPage() {
        // nor is the store app
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.tencent.android.qqdownloader.SDKService");
        Intent store = shadowOf(installWeChat()).getNextStartedActivity();
        assertEquals(WebAppActivity.class.getName(), store.getComponent().getClassName());
        // On both install routes, the package to fetch travels in the SDK's task-package extra.
        assertEquals("com.tencent.mm", store.getStringExtra(TMAssistantSDKConst.PARAM_TASK_PACKAGENAME));
    }

    @Test
    public void weChatAbsentWithTheStoreOpensTheStorePage() {
        // the store's SDK service binds
        Intent store = shadowOf(installWeChat()).getNextStartedActivity();
        // Without declareActionUnbindable the service binds, and the install opens
        // StorePageActivity.
        assertEquals(StorePageActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("com.tencent.mm", store.getStringExtra(TMAssistantSDKConst.PARAM_TASK_PACKAGENAME));
    }
}
