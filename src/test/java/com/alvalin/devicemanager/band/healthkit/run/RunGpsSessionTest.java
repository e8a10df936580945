/*
 * Checks a GPS session driven by band pushes. A 10077 push with state 1 starts LocationService and
 * leads to a 10083 message. Fixes fed through the location shadow add distance, and a 10077 push
 * with state 2 stops the service and leads to a second 10083. The fix helper moves the shared
 * latitude and fix time forward by one step per call. It also sets LocationService's static
 * current-minute timestamp two minutes back, so each fix counts in a new minute. A second test
 * starts the service twice with every provider off and checks that no wake lock stays held after
 * destroy.
 */
package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;

import com.alvalin.devicemanager.band.healthkit.run.data.RunStateData;
import com.alvalin.devicemanager.band.healthkit.run.service.LocationService;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.tencent.tws.framework.band.StandInBand;

import norvaria.RunStateArg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * A GPS session started and stopped by the band (push 10077). GPS fixes come from Robolectric's
 * location shadow; the run ends with the sync command 10083 sent to the band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsStatusLocationShadow.class)
public class RunGpsSessionTest {

    /**
     * Turns a northward step into a latitude change: 258 m is 258 / 111194.93, about 0.00232
     * degrees.
     */
    private static final double METERS_PER_DEGREE = 111194.93;
    /**
     * Fix timestamps in ms, set from the clock before the first fix and advanced 60000 per fix.
     */
    private long fixTime;
    /**
     * Latitude moved north on each fix; longitude stays at 116.4.
     */
    private double lat = 39.9;

    /** The app started with the band linked and the location permission granted. */
    private static LocationManager linkedWithLocationAllowed() throws Exception {
        RunTestSupport.startedAndLinked();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadowed application, so a permission check for fine location passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void bandStartsAndStopsGpsSession() throws Exception {
        LocationManager lm = linkedWithLocationAllowed();
        Application app = RuntimeEnvironment.getApplication();
        // Only GPS is switched on, and the fixes below are all given as GPS_PROVIDER.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // State 1 starts the session; the test waits for the first 10083 message before it reads
        // the run state.
        StandInBand.getInstance().push(10077, new RunStateArg(1));
        RunTestSupport.await("session started", () -> StandInBand.getInstance().getReceived(10083).size() == 1);
        RunStateData run = RunSyncPrefs.getInstance().getRunGpsData();
        assertEquals(1L, run.getLastGpsState());
        // Robolectric records the service start instead of running it, so the service is built
        // below from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        // Flags 0, start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started)
                .create().startCommand(0, 1);
        // the band started the run three minutes ago, so its first minute is over
        run.setStartTime(System.currentTimeMillis() / 1000 - 180);
        fixTime = System.currentTimeMillis();
        fix(lm, 0);       // first fix: only the reference point
        fix(lm, 258);     // each later fix comes in a new minute
        fix(lm, 258);
        fix(lm, 100);     // 516 m before the current minute, 616 m in all
        // 258 + 258 + 100 = 616, within 3 m; the first fix adds nothing.
        assertEquals(616, run.getRunGpsDistance(), 3);
        // The last 100 m is held as the distance of the minute still open.
        assertEquals(100, LocationService.curMinuteDistance, 1);

        StandInBand.getInstance().push(10077, new RunStateArg(2));
        RunTestSupport.await("run synced", () -> StandInBand.getInstance().getReceived(10083).size() == 2);
        assertEquals(2L, run.getLastGpsState());
        // After the stop the total is 516: the 100 m of the open minute is not counted.
        assertEquals(516, run.getRunGpsDistance(), 3);
        // start and end cut to whole minutes
        assertEquals(0, run.getStartTime() % 60);
        // Duration is in seconds, a whole number of minutes and at least one minute.
        assertEquals(0, run.getDuration() % 60);
        assertTrue(run.getDuration() >= 60);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
        // Destroyed here, since the shadow only recorded the stop.
        service.destroy();
    }

    @Test
    public void serviceStartedTwiceWithEveryProviderOffHoldsOneWakeLock() throws Exception {
        LocationManager lm = linkedWithLocationAllowed();
        // Every provider is turned off, so the service has no location source.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }

        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class)
                .create().startCommand(0, 1);
        // The lock taken by the first start; after destroy neither it nor the latest lock may be
        // held.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        service.startCommand(0, 2);
        service.destroy();
        assertFalse(first.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Each call moves north by metersNorth, adds 60 s to fixTime and sets curMinuteTimestamp two
     * minutes before now. The simulated fix is then delivered at once.
     */
    private void fix(LocationManager lm, double metersNorth) {
        lat += metersNorth / METERS_PER_DEGREE;
        fixTime += 60000;
        LocationService.curMinuteTimestamp = System.currentTimeMillis() - 120000;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(116.4);
        l.setAccuracy(5f);
        l.setTime(fixTime);
        // Elapsed realtime follows fixTime's offset from now, turned from ms into ns.
        l.setElapsedRealtimeNanos((fixTime - System.currentTimeMillis()) * 1000000L + 1);
        shadowOf(lm).simulateLocation(l);
        // Idling the main looper delivers the fix to the listener before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
