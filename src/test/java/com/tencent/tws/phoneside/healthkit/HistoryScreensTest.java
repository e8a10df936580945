/*
 * Opens each history screen with a plain intent through ScreensTestBase's launch, after putting
 * days before today on StandInBand and linking it. waitFor then waits until the figures read back
 * from the band appear, and a no-data test per screen checks the empty views. Other tests follow
 * the heart-rate info menu to its declaration screen and check the training-zones screen. They
 * also read each closed screen's query pool through reflection to see it shut down, and compare
 * the bytes the ring test buttons send with RingUtil's requests.
 */
package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.pacesportstep.SleepStateByDay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.activity.HeartRateDailyActivity;
import com.tencent.tws.phoneside.healthkit.activity.HeartRateDescActivity;
import com.tencent.tws.phoneside.healthkit.activity.HeartRateSectionDescActivity;
import com.tencent.tws.phoneside.healthkit.activity.HistorySleepActivity;
import com.tencent.tws.phoneside.healthkit.activity.HistoryStepActivity;
import com.tencent.tws.phoneside.healthkit.activity.RingTestActivity;
import com.tencent.tws.phoneside.healthkit.views.HeartRateSectionView;
import com.tencent.tws.phoneside.host.HostActivity;
import com.tencent.tws.pipe.ring.RingUtil;
import com.tencent.tws.pipe.ring.model.RscHistoryRequestInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import norvaria.BandStepData;
import norvaria.HistoryStepDiff;
import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The history screens, opened with the intents the home cards use, read a known week from the
 * band (the days before today) and show its figures; the ring test screen sends its history requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensTestApp.class)
public class HistoryScreensTest extends ScreensTestBase {

    /**
     * Builds an explicit intent for the screen class and returns the launched activity.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return launch(screen, intent).get();
    }

    /** The hour and minute numbers a SleepTextView shows, e.g. "4:0"; "" when it shows its empty text. */
    private static String sleepText(Activity activity, int id) {
        ViewGroup v = (ViewGroup) activity.findViewById(id);
        if (v.findViewById(R.id.sleep_value).getVisibility() != View.VISIBLE) {
            return "";
        }
        // A hidden hour view stands for zero hours, so half an hour reads "0:30".
        TextView hour = (TextView) v.findViewById(R.id.hour);
        return (hour.getVisibility() == View.VISIBLE ? hour.getText() : "0") + ":"
                + ((TextView) v.findViewById(R.id.minute)).getText();
    }

    @Test
    public void stepHistoryShowsTheWeek() throws Exception {
        // 2000, 4000, 6000, 8000 and 10000 steps on the five days before today, at noon
        ArrayList<HistoryStepDiff> diffs = new ArrayList<HistoryStepDiff>();
        // The asserted average 6000 is 30000 / 5, so only the five days with steps count, not all
        // seven. The best day (10000) and least day (2000) are days 5 and 1.
        for (int i = 1; i <= 5; i++) {
            diffs.add(new HistoryStepDiff(today - i * DAY + 12 * HOUR, 2000 * i));
        }
        // The history's own time is yesterday's noon, the latest sample.
        StandInBand.getInstance().putStepHistory(new BandStepData(today - DAY + 12 * HOUR, diffs));
        BDeviceManager.getInstance().connect();

        final HistoryStepActivity screen = open(HistoryStepActivity.class);
        // waitFor is given a click on the week tab along with the condition, which reads the
        // week's average.
        waitFor("the week's steps", () -> "6000".equals(text(screen, R.id.step_day_average_num)),
                () -> screen.findViewById(R.id.btn_pedometer_week).performClick());
        assertEquals("10000", text(screen, R.id.best_step));
        assertEquals("2000", text(screen, R.id.min_steps));
        // 30000 steps * 0.7 m = 21 km; 60 * 21 * 1.036 = 1305 kcal
        assertEquals("21", text(screen, R.id.total_distance));
        assertEquals("1305", text(screen, R.id.total_calorie));
        // The unit beside the best day shows here; the empty test checks that it is hidden when
        // there is no data.
        assertTrue(shown(screen, R.id.best_step_unit));
        drawScreen(screen);
    }

    @Test
    public void stepHistoryWithoutDataShowsNoData() throws Exception {
        final HistoryStepActivity screen = open(HistoryStepActivity.class);
        final String none = screen.getString(R.string.no_data_icon);
        // With no steps, the best-day field shows the no-data string and the average shows 0.
        waitFor("the empty week", () -> none.equals(text(screen, R.id.best_step)));
        assertEquals("0", text(screen, R.id.step_day_average_num));
        assertFalse(shown(screen, R.id.best_step_unit));
        drawScreen(screen);
    }

    @Test
    public void heartRateHistoryShowsTheWeek() throws Exception {
        // three days with samples: lows 55, 61, 64 and highs 120, 140, 110
        int[][] days = {{1, 55, 120}, {2, 61, 140}, {3, 64, 110}};
        ArrayList<SportsHistoryItem> items = new ArrayList<SportsHistoryItem>();
        for (int[] d : days) {
            long base = today - d[0] * DAY;
            items.add(new SportsHistoryItem(base + 3 * HOUR, d[1]));
            items.add(new SportsHistoryItem(base + 15 * HOUR, d[2]));
        }
        StandInBand.getInstance().putHeartRateHistory(new SportsHistory(items));
        BDeviceManager.getInstance().connect();

        final HeartRateDailyActivity screen = open(HeartRateDailyActivity.class);
        waitFor("the week's heart rate", () -> "55~140".equals(text(screen, R.id.heart_rate_range))
                && "60".equals(text(screen, R.id.static_heart_rate)),
                () -> screen.findViewById(R.id.btn_heart_week).performClick());
        assertTrue(shown(screen, R.id.layout_daily_heart_rate_range));
        // each day's resting rate is its lowest quarter-hour: (55 + 61 + 64) / 3 = 60
        assertEquals("60", text(screen, R.id.static_heart_rate));
        assertTrue(shown(screen, R.id.layout_static_heart_rate));
        drawScreen(screen);
    }

    @Test
    public void heartRateWithoutDataShowsTheEmptyTips() throws Exception {
        final HeartRateDailyActivity screen = open(HeartRateDailyActivity.class);
        // When the band has no samples, both empty tips show and the resting-rate layout stays
        // hidden.
        waitFor("the week read", () -> shown(screen, R.id.emtpy_daily_heart_rate_tips));
        assertTrue(shown(screen, R.id.emtpy_static_heart_rate_tips));
        assertFalse(shown(screen, R.id.layout_static_heart_rate));
    }

    @Test
    public void heartRateInfoMenuOpensTheDeclaration() {
        HeartRateDailyActivity screen = open(HeartRateDailyActivity.class);
        // clickMenuItem returns true when the menu handled the click. The screen it started is
        // then launched from the recorded intent.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.info));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(HeartRateDescActivity.class.getName(), started.getComponent().getClassName());
        HeartRateDescActivity desc = launch(HeartRateDescActivity.class, started).get();
        assertEquals(desc.getString(R.string.heart_rate_declaration), desc.getActionBar().getTitle());
        // The declaration text is the content root's first child.
        View body = ((ViewGroup) desc.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(desc.getString(R.string.heart_rate_declaration_text), ((TextView) body).getText().toString());
    }

    @Test
    public void trainingZonesScreenShowsTheZonesView() {
        HeartRateSectionDescActivity screen = open(HeartRateSectionDescActivity.class);
        // The zones view is itself the content root's first child, and a height above zero shows
        // it was laid out.
        View zones = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(zones instanceof HeartRateSectionView);
        assertTrue(zones.isShown() && zones.getHeight() > 0);
    }

    @Test
    public void sleepHistoryShowsTheWeek() throws Exception {
        // three nights of 7 h, with 3 h, 2 h and 4 h deep sleep and 30 min awake
        long[] deep = {3 * HOUR, 2 * HOUR, 4 * HOUR};
        // Night i ends at 07:00 on day i before today and starts 7.5 h earlier: 7 h asleep plus 30
        // min awake. Light sleep is 7 h minus that night's deep sleep.
        for (int i = 1; i <= 3; i++) {
            long end = today - i * DAY + 7 * HOUR;
            StandInBand.getInstance().putDaySleep(new SleepStateByDay(7 * HOUR, deep[i - 1], 7 * HOUR - deep[i - 1],
                    end - 7 * HOUR - HOUR / 2, end, HOUR / 2, new ArrayList<Integer>(Arrays.asList(1, 2, 1)), null));
        }
        BDeviceManager.getInstance().connect();

        final HistorySleepActivity screen = open(HistorySleepActivity.class);
        // Max deep sleep of 4 h and average deep sleep of (3 + 2 + 4) / 3 = 3 h must both show
        // before the other figures are checked.
        waitFor("the week's sleep", () -> shown(screen, R.id.sleep_day_average_hour)
                && "4:0".equals(sleepText(screen, R.id.maxDeepSleep)) && "3:0".equals(sleepText(screen, R.id.avgDeepSleep)),
                () -> screen.findViewById(R.id.btn_sleep_week).performClick());
        assertEquals("7", text(screen, R.id.sleep_day_average_hour));
        assertEquals("0", text(screen, R.id.sleep_day_average_mins));
        assertEquals("3:0", sleepText(screen, R.id.avgDeepSleep));
        // Average light sleep is (4 + 5 + 3) / 3 = 4 h, and awake time is 30 min on every night.
        assertEquals("4:0", sleepText(screen, R.id.avgLightSleep));
        assertEquals("0:30", sleepText(screen, R.id.avgWakeSleep));
        assertFalse(shown(screen, R.id.sleep_norecord));
        drawScreen(screen);
    }

    @Test
    public void sleepHistoryWithoutDataShowsNoRecord() throws Exception {
        final HistorySleepActivity screen = open(HistorySleepActivity.class);
        // With no nights, the no-record view shows and the SleepTextViews show their empty text.
        waitFor("the empty week", () -> shown(screen, R.id.sleep_norecord));
        assertEquals("", sleepText(screen, R.id.maxDeepSleep));
        assertFalse(shown(screen, R.id.sleep_day_average_hour));
        drawScreen(screen);
    }

    /** The query pool of a screen (or of the home screen's fragment) once the screen is closed. */
    private <T extends Activity> ExecutorService poolAfterClosing(Class<T> screen) throws Exception {
        // Launches the screen, finds the object that owns the pool, then runs it through pause,
        // stop and destroy before the pool is read.
        ActivityController<T> controller = launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
        Object owner = controller.get();
        // The home screen keeps its pool in its fragment, which is held in mFragment.
        if (owner instanceof HostActivity) {
            Field fragment = HostActivity.class.getDeclaredField("mFragment");
            fragment.setAccessible(true);
            owner = fragment.get(owner);
        }
        controller.pause().stop().destroy();
        // getDeclaredField sees only fields declared on that exact class, so threadPool must be
        // declared on the screen or fragment class itself.
        Field pool = owner.getClass().getDeclaredField("threadPool");
        pool.setAccessible(true);
        return (ExecutorService) pool.get(owner);
    }

    @Test
    public void closedScreensStopTheirQueryThreads() throws Exception {
        // isShutdown only tells that shutdown was called; tasks already running may still finish.
        assertTrue(poolAfterClosing(HeartRateDailyActivity.class).isShutdown());
        assertTrue(poolAfterClosing(HistorySleepActivity.class).isShutdown());
        assertTrue(poolAfterClosing(HostActivity.class).isShutdown());
    }

    @Test
    public void ringTestButtonsSendTheirHistoryRequests() {
        BDeviceManager.getInstance().connect();
        RingTestActivity screen = open(RingTestActivity.class);
        // Each click sends one request. The asserts expect them in click order: index 0 is
        // sleep_data2's request and index 1 is heart_data3's.
        screen.findViewById(R.id.sleep_data2).performClick();
        screen.findViewById(R.id.heart_data3).performClick();
        // Bytes the band received under id 10031, one array per request.
        List<byte[]> sent = StandInBand.getInstance().getReceived(10031);
        assertEquals(2, sent.size());
        assertArrayEquals(RingUtil.getRscHistory(new RscHistoryRequestInfo(2, 1)), sent.get(0));
        assertArrayEquals(RingUtil.getRscHistory(new RscHistoryRequestInfo(1, 2)), sent.get(1));
    }
}
