/*
 * Drives HostActivity under Robolectric, with StandInBand holding the day's data, and reads the
 * home cards through the base class helpers text and shown. Each test either connects
 * BDeviceManager or leaves it unlinked, opens the screen with openHome, and then polls with
 * waitFor, because band replies and database queries finish on other threads and post their
 * results to the main looper. The day's data is put on the band before the connect and the launch.
 * Other tests cover the link bar, the card taps, pull to refresh, the unpair dialog and
 * two-decimal rounding under a comma locale.
 */
package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.StepDayState;
import TRom.pacesportstep.HeartRateStateByDay;
import TRom.pacesportstep.SleepStateByDay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.riding.ui.activity.HistoryRidingRecordsActivity;
import com.alvalin.devicemanager.band.healthkit.run.ui.activity.HistoryRunRecordsActivity;
import com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem;
import com.alvalin.devicemanager.band.protocol.run.RunDataItem;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.phoneside.healthkit.activity.HeartRateDailyActivity;
import com.tencent.tws.phoneside.healthkit.activity.HistorySleepActivity;
import com.tencent.tws.phoneside.healthkit.activity.HistoryStepActivity;
import com.tencent.tws.phoneside.healthkit.fragment.HealthFragment;
import com.tencent.tws.phoneside.host.HostActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home screen inside the host: today's cards, the empty day, the link bar, the card taps, pull
 * to refresh and the bind-error dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensTestApp.class)
public class HomeScreenTest extends ScreensTestBase {

    /**
     * Goes through the base class's launch, so the screen is brought to resumed and is destroyed
     * after the test.
     */
    private ActivityController<HostActivity> openHome() {
        return launch(HostActivity.class, new Intent(RuntimeEnvironment.getApplication(), HostActivity.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheNumbersOfTheDayTheBandHolds() throws Exception {
        // Twenty-four hourly slots: 3000 at index 8 plus 5421 at index 12 make the 8421 day total
        // passed below.
        ArrayList<Integer> hourSteps = new ArrayList<Integer>(Collections.nCopies(24, 0));
        hourSteps.set(8, 3000);
        hourSteps.set(12, 5421);
        StandInBand band = StandInBand.getInstance();
        // 6050 divided by 1000 shows as "6.05", 312 shows as it is, and 5400000 ms is 1.5 h, shown
        // as "1.50".
        band.putDaySteps(new StepDayState(6050f, 8421, 10000, 312, 5400000L, hourSteps, null));
        // Only three points are non-zero, and their extremes, 58 and 131, are also the minimum and
        // maximum passed to the constructor.
        ArrayList<Integer> points = new ArrayList<Integer>(Collections.nCopies(96, 0));
        points.set(10, 72);
        points.set(20, 58);
        points.set(40, 131);
        band.putDayHeartRate(new HeartRateStateByDay(58, 131, 80, 60, points, null));
        // last night, filed under today (the day it ended): 7 h 30 min asleep, 2 h of it deep
        band.putDaySleep(new SleepStateByDay(27000000L, 7200000L, 19800000L, today - HOUR, today + 7 * HOUR - 30 * 60000L,
                1800000L, new ArrayList<Integer>(Arrays.asList(1, 2, 1)), null));
        // a run at 07:30 (30 min, 5000 m, 5400 steps) and a ride at 18:00 (45 min, 40 moving, 118 bpm); seconds
        band.putRunRecords(Arrays.asList(new RunDataItem((int) ((today + 7 * HOUR + 30 * 60000L) / 1000), 1800, 5000, 5400, 150)));
        // Start times are epoch seconds cast to int; the ride's 2700 s shows as 00:45:00, and 2400
        // s is its 40 moving minutes.
        band.putRidingRecords(Arrays.asList(new RidingRecordDataItem((int) ((today + 18 * HOUR) / 1000), 2700, 2400, 118)));
        // the ride's calories count the age: 30 today, whatever the year; (0.2017 * 30 + 0.6309 * 118 - 55.0969) * 40 min / 4.184 = 242
        RuntimeEnvironment.getApplication().getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
                .putString("birthday", LocalDate.now().minusYears(30).toString()).commit();
        // Links the band before the launch, so the screen's first queries can reach the data put
        // above.
        BDeviceManager.getInstance().connect();

        final ActivityController<HostActivity> controller = openHome();
        final HostActivity home = controller.get();
        // All five values must show together; pause and resume is the refresh that waitFor runs
        // about once a second, which asks the screen again when an older query finished last.
        waitFor("today's numbers", () -> "8421".equals(text(home, R.id.tv_step_count))
                && "131".equals(text(home, R.id.max_herat_rate)) && "30".equals(text(home, R.id.sleep_min))
                && shown(home, R.id.today_run_records_layout) && shown(home, R.id.today_riding_records_layout),
                () -> controller.pause().resume());

        assertTrue(shown(home, R.id.step_value_layout));
        assertFalse(shown(home, R.id.step_empty_layout));
        // 6050 / 1000 = 6.05 is rounded to two decimals by retain2.
        assertEquals("6.05", text(home, R.id.tv_distance));
        assertEquals("312", text(home, R.id.tv_calories));
        assertEquals("1.50", text(home, R.id.tv_activities_duration));
        assertTrue(shown(home, R.id.heart_rate_val_layout));
        assertEquals("58", text(home, R.id.min_herat_rate));
        assertTrue(shown(home, R.id.sleep_val_layout));
        // 27000000 ms is 7.5 h, so the minutes field reads 30; 7200000 ms is exactly 2 h, so deep
        // sleep reads 2 hours and 0 minutes.
        assertEquals("30", text(home, R.id.sleep_min));
        assertEquals("2", text(home, R.id.deep_sleep_hour));
        assertEquals("0", text(home, R.id.deep_sleep_min));
        // A linked band keeps the link bar hidden.
        assertFalse(shown(home, R.id.bluetooth_conenct_layout));
        assertFalse(shown(home, R.id.today_emtpy_run_layout));
        // 1800 s gives 00:30:00 and 5000 m gives 5.00; the four fields are joined with spaces to
        // compare in one assertion.
        assertEquals("07:30 5.00 公里 00:30:00 5400 步", text(home, R.id.run_record_time) + " " + text(home, R.id.run_record_distance)
                + " " + text(home, R.id.run_record_duration) + " " + text(home, R.id.run_record_step));
        assertFalse(shown(home, R.id.today_emtpy_riding_layout));
        assertEquals("18:00 00:45:00 242 千卡", text(home, R.id.riding_record_time) + " " + text(home, R.id.riding_record_duration)
                + " " + text(home, R.id.riding_record_calorie));
        // Lets queries still running post their results and lets the grow animations end, so the
        // chart below is drawn at its final size.
        drawScreen(home);
        // last night ends light: its column reaches the stop label at the chart's right padding
        View chart = home.findViewById(R.id.sleep_chart);
        Bitmap pixels = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(pixels));
        // Two pixels inside the right padding edge, so the sample falls on the last column and not
        // on the padding.
        int x = chart.getWidth() - home.getResources().getDimensionPixelSize(R.dimen.today_sleep_chart_padding) - 2;
        int light = home.getResources().getColor(R.color.light_sleep_column_color);
        boolean reached = false;
        // Any one row in that pixel column with exactly the light colour passes; the column's
        // height is not checked.
        for (int y = 0; y < pixels.getHeight(); y++) {
            reached |= pixels.getPixel(x, y) == light;
        }
        assertTrue(reached);
    }

    @Test
    public void theDistanceKeepsItsDecimalsInACommaLocale() {
        // Saved so the finally block can restore it and later tests keep their locale.
        Locale before = Locale.getDefault();
        // Germany writes decimals with a comma, so a rounding that goes through locale formatting
        // and parsing would not give 6.05.
        Locale.setDefault(Locale.GERMANY);
        try {
            // A delta of 0 requires exactly the float 6.05f, not a near value.
            assertEquals(6.05f, new HealthFragment().retain2(6050f / 1000F), 0f);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void anEmptyDayShowsTheEmptyLayouts() throws Exception {
        BDeviceManager.getInstance().connect();
        final HostActivity home = openHome().get();
        // Waits until the band has received at least one request under 10032, so the empty cards
        // come from its empty answer and not from the layout's start state.
        waitFor("the band asked for today", () -> !StandInBand.getInstance().getReceived(10032).isEmpty());
        waitFor("the empty cards", () -> shown(home, R.id.today_emtpy_run_layout) && shown(home, R.id.today_emtpy_riding_layout));

        // the band held nothing for today: the step card shows 0, heart rate and sleep show their empty layouts
        assertEquals("0", text(home, R.id.tv_step_count));
        // Either form counts as empty for heart rate: the empty layout, or a maximum of 0.
        assertTrue(shown(home, R.id.heart_rate_empty_layout) || "0".equals(text(home, R.id.max_herat_rate)));
        assertTrue(shown(home, R.id.sleep_empty_layout));
        assertFalse(shown(home, R.id.sleep_val_layout));
        assertFalse(shown(home, R.id.today_run_records_layout));
        assertFalse(shown(home, R.id.today_riding_records_layout));
    }

    @Test
    public void aDayWithNothingStoredShowsTheEmptyLayouts() throws Exception {
        final HostActivity home = openHome().get();
        // the empty layouts show from the start: wait for the day's query to have filled the step card
        waitFor("the empty cards", () -> "0".equals(text(home, R.id.tv_step_count)) && shown(home, R.id.sleep_empty_layout));

        // With no connect, only stored data can fill the cards, and the database holds nothing for
        // today.
        assertFalse(shown(home, R.id.step_value_layout));
        assertTrue(shown(home, R.id.step_empty_layout));
        assertTrue(shown(home, R.id.heart_rate_empty_layout));
        assertFalse(shown(home, R.id.heart_rate_val_layout));
        assertFalse(shown(home, R.id.sleep_val_layout));
        drawScreen(home);
    }

    @Test
    public void aDisconnectShowsTheBar() throws Exception {
        BDeviceManager.getInstance().connect();
        final HostActivity home = openHome().get();
        // Waits for the bar to hide first, so the bar that shows next is caused by the band
        // leaving range.
        waitFor("a linked home", () -> !shown(home, R.id.bluetooth_conenct_layout));

        StandInBand.getInstance().setInRange(false);
        waitFor("the bar", () -> shown(home, R.id.bluetooth_conenct_layout));
        assertEquals(home.getString(R.string.connecting_failed_title), text(home, R.id.bluetooth_state));
        assertEquals(home.getString(R.string.connecting_try_again_title), text(home, R.id.try_again));

        // back in reach, "try again" links the band and the bar goes away
        StandInBand.getInstance().setInRange(true);
        // The band is back in range before the tap, so the link that try_again starts can succeed.
        home.findViewById(R.id.try_again).performClick();
        waitFor("the bar to hide", () -> !shown(home, R.id.bluetooth_conenct_layout));
        assertTrue(BDeviceManager.getInstance().ismConnectStatus());
    }

    @Test
    public void theCardsStartTheirActivities() throws Exception {
        HostActivity home = openHome().get();
        int[] cards = {R.id.step_layout, R.id.heartrate_layout, R.id.sleep_layout, R.id.run_layout, R.id.riding_layout};
        Class<?>[] screens = {HistoryStepActivity.class, HeartRateDailyActivity.class, HistorySleepActivity.class,
                HistoryRunRecordsActivity.class, HistoryRidingRecordsActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // screen its own tap started.
            home.findViewById(cards[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void pullingDownAsksTheBandAgain() throws Exception {
        final StandInBand band = StandInBand.getInstance();
        BDeviceManager.getInstance().connect();
        HostActivity home = openHome().get();
        waitFor("the first asks", () -> !band.getReceived(10032).isEmpty());
        // Ten seconds of looper time let the requests made at start end before the counts are
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the start's pulls are done
        // Snapshots of the two request lists; the refresh must make both grow beyond them.
        final int steps = band.getReceived(10032).size(), heart = band.getReceived(10034).size();

        View pull = home.findViewById(R.id.pull_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A drag at x = 50 from y = 10 down to y = 600 and a release there; all three events share
        // the same down and event time t.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        waitFor("the band asked again", () -> band.getReceived(10032).size() > steps && band.getReceived(10034).size() > heart);
    }

    @Test
    public void aBindErrorAsksToUnpairAndTheButtonUnpairs() {
        BDeviceManager.getInstance().connect();
        HostActivity home = openHome().get();
        // The error reaches the screen through a main-looper post, so the looper is idled before
        // the dialog is read.
        StandInBand.getInstance().reportBindError(17);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.band_already_unpair_title), shadowOf(dialog).getTitle().toString());

        // The positive button unpairs; the looper is idled again so its work finishes before the
        // status is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BDeviceManager.getInstance().ismConnectStatus());
        // A connect after the unpair must leave the status false.
        BDeviceManager.getInstance().connect(); // unpaired, the band links no more
        assertFalse(BDeviceManager.getInstance().ismConnectStatus());
        // After the unpair, the screen starts the pairing flow through this action.
        assertEquals("com.tencent.tws.gdevicemanager.action.READY_PAIR", shadowOf(home).getNextStartedActivity().getAction());
    }
}
