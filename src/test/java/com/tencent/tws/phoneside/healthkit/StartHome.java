/*
 * Fills StandInBand with one day of samples parsed from a properties file, links the band, starts
 * the activity the manifest marks as launcher, and waits until the home screen shows those
 * samples; it then prints the screen's visible texts and renders it to a PNG. The properties are
 * loaded once into the static day field inside eveningZone, which also shifts the default time
 * zone, so every parser relies on that setup having run. at() relies on today, which is set at the
 * top of start(). The run-parameter HTTP server lives for the whole class, and its URL reaches the
 * app through a system property.
 */
package com.tencent.tws.phoneside.healthkit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import TRom.StepDayState;
import TRom.pacesportstep.HeartRateStateByDay;
import TRom.pacesportstep.SleepStateByDay;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem;
import com.alvalin.devicemanager.band.protocol.run.RunDataItem;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.TimeZone;

import norvaria.BandStepData;
import norvaria.HistoryStepDiff;
import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import qrom.component.wup.server.RunParamHttpStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "## Start"), not part of the test suite: the app starts from its manifest, the
 * stand-in band is linked holding the day of start/day.properties (or -Dstart.data=/path), the launcher
 * opens, and the home screen's visible texts are printed and drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1160dp") // a phone's width, tall enough for the whole page in one picture
public class StartHome {
    /**
     * Milliseconds in a minute; being a long, it makes products such as the one in at() long
     * arithmetic, with no int overflow.
     */
    private static final long MINUTE = 60000L;
    private static final RunParamHttpStandIn RUN_PARAMS = new RunParamHttpStandIn();
    /**
     * Midnight of the current day in ms, set in start(); at() places every sample relative to it.
     */
    private long today;
    private static Properties day;

    /**
     * The band answers history only up to the phone's clock, so the phone's zone is set (a fixed offset) to put
     * its clock a minute after the day's last time, the run's and ride's ends included: the whole sample day has
     * passed at any hour of the host.
     */
    @BeforeClass
    public static void eveningZone() throws Exception {
        day = load();
        int[] run = fields("run");
        int[] ride = fields("ride");
        // Run and ride fields begin with a start time and a length in minutes, so start plus
        // length is the minute each one ends.
        int last = Math.max(clock("sleep.stop"), Math.max(run[0] + run[1], ride[0] + ride[1]));
        for (int[] p : pairs("steps.byHour")) {
            last = Math.max(last, p[0]);
        }
        for (int[] p : pairs("heart.points")) {
            last = Math.max(last, p[0]);
        }
        int dayMinutes = 24 * 60;
        // The host's UTC minute of day is currentTimeMillis / MINUTE % 1440, and the offset is the
        // shift that makes the local clock read last + 1; e.g. with last 21:30 (1290) and UTC
        // 08:00 (480), floorMod(1291 - 480, 1440) = 811.
        int offset = Math.floorMod(last + 1 - (int) (System.currentTimeMillis() / MINUTE % dayMinutes), dayMinutes);
        // The offset is folded into -719..720 minutes so the zone stays within ±12 hours; 811
        // becomes 811 - 1440 = -629.
        offset = offset > dayMinutes / 2 ? offset - dayMinutes : offset;
        // A fixed-offset zone id built from the signed offset, e.g. -629 gives GMT-10:29, whose
        // clock reads 21:31 when UTC reads 08:00.
        String zone = String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60,
                Math.abs(offset) % 60);
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        System.out.println("==== phone's time zone " + zone + ": its clock is after the day's last time ====");
    }

    @BeforeClass
    public static void runParamServer() throws Exception {
        RUN_PARAMS.start();
        System.setProperty("healthkit.runparam.url", RUN_PARAMS.getUrl());
    }

    @AfterClass
    public static void stopRunParamServer() {
        RUN_PARAMS.stop();
    }

    @Test
    public void start() throws Exception {
        // The start of the current day in ms, the base that at() adds sample minutes to.
        today = HealthKitDBManager.dayStart(System.currentTimeMillis(), 0);
        // The default Bluetooth adapter is reported as enabled before BDeviceManager connects
        // further down.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBand band = StandInBand.getInstance();

        int[][] hours = pairs("steps.byHour");
        ArrayList<Integer> hourSteps = new ArrayList<Integer>(Collections.nCopies(24, 0));
        ArrayList<HistoryStepDiff> diffs = new ArrayList<HistoryStepDiff>();
        for (int[] h : hours) {
            // Points in the same hour add up, e.g. 09:10 300 and 09:40 200 give hour 9 a total of
            // 500, while each point is also kept as its own timed diff.
            hourSteps.set(h[0] / 60, hourSteps.get(h[0] / 60) + h[1]);
            diffs.add(new HistoryStepDiff(at(h[0]), h[1]));
        }
        band.putDaySteps(new StepDayState(num("steps.distance"), num("steps"), num("steps.target"),
                num("steps.calories"), num("steps.activeMinutes") * MINUTE, hourSteps, null));
        // The history is stamped with the time of the last diff in file order, or 0 when there are
        // none.
        band.putStepHistory(new BandStepData(diffs.isEmpty() ? 0 : diffs.get(diffs.size() - 1).timeStamp, diffs));

        ArrayList<Integer> quarters = new ArrayList<Integer>(Collections.nCopies(96, 0));
        ArrayList<SportsHistoryItem> beats = new ArrayList<SportsHistoryItem>();
        for (int[] p : pairs("heart.points")) {
            // Each point goes into one of 96 quarter-hour slots, e.g. 10:07 goes to slot 40, and a
            // later point in the same quarter overwrites the earlier one.
            quarters.set(p[0] / 15, p[1]);
            beats.add(new SportsHistoryItem(at(p[0]), p[1]));
        }
        band.putDayHeartRate(new HeartRateStateByDay(num("heart.min"), num("heart.max"), num("heart.avg"),
                num("heart.rest"), quarters, null));
        band.putHeartRateHistory(new SportsHistory(beats));

        long stop = at(clock("sleep.stop"));
        long start = at(clock("sleep.start"));
        // A start later than the stop means the night crossed midnight, so the start moves back
        // one day; e.g. 23:30 to 07:00 becomes a 450-minute span.
        if (start > stop) {
            start -= 24 * 60 * MINUTE;
        }
        long awake = num("sleep.awakeMinutes") * MINUTE;
        long deep = num("sleep.deepMinutes") * MINUTE;
        // Time asleep is the span minus the awake minutes, e.g. 450 - 30 = 420 minutes; the third
        // argument below is what remains of it after the deep part.
        long asleep = stop - start - awake;
        ArrayList<Integer> slots = new ArrayList<Integer>();
        // sleep.points is a whitespace-separated list of integers, passed to the band as written.
        for (String slot : day.getProperty("sleep.points").trim().split("\\s+")) {
            slots.add(Integer.valueOf(slot));
        }
        band.putDaySleep(new SleepStateByDay(asleep, deep, asleep - deep, start, stop, awake, slots, null));

        int[] run = fields("run");
        // The run's start is passed in epoch seconds and its length as minutes times 60; its other
        // three fields go as written.
        band.putRunRecords(Arrays.asList(new RunDataItem((int) (at(run[0]) / 1000), run[1] * 60, run[2], run[3], run[4])));
        int[] ride = fields("ride");
        // The ride's two minute fields are likewise sent as seconds.
        band.putRidingRecords(Arrays.asList(new RidingRecordDataItem((int) (at(ride[0]) / 1000), ride[1] * 60, ride[2] * 60, ride[3])));
        // Connecting only after every put means the band already holds the whole day when the link
        // comes up.
        BDeviceManager.getInstance().connect();

        // the launcher activity the manifest names
        Context app = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's launcher, so no class is named here; setup()
        // takes the activity through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity home = controller.get();

        String steps = day.getProperty("steps").trim();
        String max = day.getProperty("heart.max").trim();
        long end = System.currentTimeMillis() + 30000;
        // The loop stops once the step count and the maximum heart rate read exactly the trimmed
        // property text and the sleep, run and ride sections are visible; a number shown in any
        // other form never matches.
        while (!(steps.equals(text(home, R.id.tv_step_count)) && max.equals(text(home, R.id.max_herat_rate))
                && shown(home, R.id.sleep_val_layout) && shown(home, R.id.today_run_records_layout)
                && shown(home, R.id.today_riding_records_layout))) {
            if (System.currentTimeMillis() > end) {
                fail("the home screen did not show the day's data in 30 s");
            }
            idle(250);
        }
        // A further 2 s of looper time after the data appears, split into four steps.
        for (int i = 0; i < 4; i++) {
            idle(500); // late queries and the charts' grow animations
        }

        View root = home.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("==== home screen (" + source() + ") ====\n");
        texts(root, out);
        System.out.print(out);
        // The bitmap matches the decor view's laid-out size, which comes from the 360dp by 1160dp
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or the stream fails to open.
        File png = new File("target/start.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("==== drawn to " + png.getAbsolutePath() + " ====");
        controller.pause().stop().destroy();
    }

    private static void idle(long ms) throws InterruptedException {
        // idleFor advances the main looper's own clock, and the short real sleep gives background
        // threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
    }

    /** Visible TextViews' texts, one a line, in view-tree order, with their id names. */
    private static void texts(View v, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so none of its children are printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views with no id print an empty name; %-28s pads the name so the texts line up in a
            // column.
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            out.append(String.format("%-28s %s%n", id, ((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String text(Activity a, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static String source() {
        String path = System.getProperty("start.data");
        // Resolves the path the same way as load(), so the printed heading names the file that was
        // actually read.
        return path == null || path.isEmpty() ? "start/day.properties" : path;
    }

    private static Properties load() throws Exception {
        String path = System.getProperty("start.data");
        Properties p = new Properties();
        // An unset or empty start.data reads the classpath resource; any other value is opened as
        // a file path.
        try (InputStream in = path == null || path.isEmpty()
                ? StartHome.class.getClassLoader().getResourceAsStream("start/day.properties")
                : new FileInputStream(path)) {
            p.load(in);
        }
        return p;
    }

    private static int num(String key) {
        // A missing key makes trim() throw a NullPointerException; spaces around the number are
        // allowed.
        return Integer.parseInt(day.getProperty(key).trim());
    }

    /** "HH:mm" as minutes of the day. */
    private static int clock(String key) {
        return minutes(day.getProperty(key).trim());
    }

    private static int minutes(String hhmm) {
        String[] hm = hhmm.split(":");
        // Hours and minutes are split on the colon, e.g. 07:05 gives 7 * 60 + 5 = 425; the ranges
        // are not checked.
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /** Today at this minute of the day, in ms. */
    private long at(int minute) {
        // E.g. at(90) is today + 5,400,000 ms, half past one.
        return today + minute * MINUTE;
    }

    /** "HH:mm value, HH:mm value, ..." as {minute of day, value} pairs. */
    private static int[][] pairs(String key) {
        // Items are split on commas with any surrounding spaces and then on whitespace, e.g.
        // "08:00 120, 09:30 80" gives {480, 120} and {570, 80}; any fields past the second are
        // ignored.
        String[] items = day.getProperty(key).trim().split("\\s*,\\s*");
        int[][] out = new int[items.length][];
        for (int i = 0; i < items.length; i++) {
            String[] f = items[i].split("\\s+");
            out[i] = new int[] {minutes(f[0]), Integer.parseInt(f[1])};
        }
        return out;
    }

    /** "HH:mm n n ..." as {minute of day, n, n, ...}. */
    private static int[] fields(String key) {
        // E.g. "18:00 30 5" gives {1080, 30, 5}, with only the first token read as a time.
        String[] f = day.getProperty(key).trim().split("\\s+");
        int[] out = new int[f.length];
        out[0] = minutes(f[0]);
        for (int i = 1; i < f.length; i++) {
            out[i] = Integer.parseInt(f[i]);
        }
        return out;
    }
}
