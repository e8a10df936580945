/*
 * Checks the riding controller's rules against StandInBand, the riding database and the server
 * helpers of RidingTestBase. Each test drives one path, such as a band pull through
 * RidingController, direct inserts and queries on RidingDatabase, or pure conversion in
 * RidingDataConverter. It then asserts on stored rows, the undelivered list or server rides.
 * Asynchronous work is awaited with waitFor on a count, and settle before a final count lets
 * queued work finish.
 */
package com.alvalin.devicemanager.band.healthkit.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TRom.privivo.RideWayPoint;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingController;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingDatabase;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingSyncState;
import com.alvalin.devicemanager.band.healthkit.riding.model.HeartRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecordSync;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;
import com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem;
import com.tencent.tws.framework.band.StandInBand;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import norvaria.SportsHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ride rules: pull policy, dedup, push gate, delivery status and band units. */
@RunWith(RobolectricTestRunner.class)
public class RidingRulesTest extends RidingTestBase {

    @Test
    public void bandIsPulledAtMostEveryTenSeconds() {
        // The first check passes and records a pull, so an immediate second one fails; a last pull
        // 10001 ms back, just past ten seconds, passes again.
        assertTrue(RidingRecordSync.matchPullPolicy());
        assertFalse(RidingRecordSync.matchPullPolicy());
        RidingSyncState.getInstance().setLastPullBandRidingDataTimestamp(System.currentTimeMillis() - 10001);
        assertTrue(RidingRecordSync.matchPullPolicy());
    }

    @Test
    public void ridesWithTheSameStartTimeAreStoredOnce() throws Exception {
        int s = (int) (System.currentTimeMillis() / 1000) - 7200;
        StandInBand.getInstance().putRidingRecords(Arrays.asList(new RidingRecordDataItem(s, 1800, 1500, 120)));
        RidingController.getInstance().requestRidingRecordsFromBand();
        waitFor("band ride stored", () -> dbRecords().size() == 1);
        // the band hands the same ride again, and the table refuses a second row for a start time
        StandInBand.getInstance().putRidingRecords(Arrays.asList(new RidingRecordDataItem(s, 1800, 1500, 120)));
        RidingController.getInstance().requestRidingRecordsFromBand();
        // The row count has to stay 1, so the wait is on the band's 10073 list reaching a second
        // entry instead.
        waitFor("second answer", () -> StandInBand.getInstance().getReceived(10073).size() == 2);
        // With the stored band timestamp reset to 0, the same ride is offered a third time, and
        // the count after settle must still be 1.
        RidingSyncState.getInstance().setLastDbRidingDataTimestamp(0);
        StandInBand.getInstance().putRidingRecords(Arrays.asList(new RidingRecordDataItem(s, 1800, 1500, 120)));
        RidingController.getInstance().requestRidingRecordsFromBand();
        waitFor("third answer", () -> StandInBand.getInstance().getReceived(10073).size() == 3);
        settle();
        assertEquals(1, dbRecords().size());
        // A copy with the same start, 600 seconds long and inserted with CONFLICT_IGNORE, leaves
        // the first row as it was: the duration stays 1800 s, that is 1800000 ms.
        RidingRecord copy = RidingDataConverter.fromRecordDataItem(new RidingRecordDataItem(s, 600, 60, 90));
        RidingDatabase.getInstance().insertRecords(Arrays.asList(copy), true, SQLiteDatabase.CONFLICT_IGNORE, 0);
        assertEquals(1, dbRecords().size());
        assertEquals(1800000L, dbRecords().get(0).getDuration());
    }

    @Test
    public void nothingIsPushedBeforeFirstSyncNorRidesWithoutCalories() throws Exception {
        int s = (int) (System.currentTimeMillis() / 1000) - 7200;
        StandInBand.getInstance().putRidingRecords(Arrays.asList(new RidingRecordDataItem(s, 1800, 1500, 120)));
        RidingController.getInstance().requestRidingRecordsFromBand();
        waitFor("band ride stored", () -> dbRecords().size() == 1);
        settle();
        // Before markFirstSynced the ride counts as unsynced and undelivered, yet nothing reaches
        // the server.
        assertTrue(RidingRecordSync.hasUnsyncedRecords());
        assertEquals(0, serverRides().size());
        assertEquals(1, RidingDatabase.getInstance().queryUndelivered().size());

        // after the first sync the stored ride goes up, but one without distance or calories stays
        RidingSyncState.getInstance().markFirstSynced();
        // This ride starts two hours before s and has 0 calories; the push must take the band ride
        // and leave this one, so the undelivered count drops from 2 to 1.
        RidingDatabase.getInstance().insertRecords(Arrays.asList(ride((s - 7200) * 1000L, HOUR, 0)), true, SQLiteDatabase.CONFLICT_NONE, 0);
        RidingController.getInstance().syncLocalRecordsIfNeeded();
        waitFor("push", () -> RidingDatabase.getInstance().queryUndelivered().size() == 1);
        settle();
        assertEquals(1, serverRides().size());
        // The server holds the band ride's start in milliseconds, s * 1000, computed as a long.
        assertEquals(s * 1000L, serverRides().get(0).start_time);
        assertEquals(0, RidingDatabase.getInstance().queryUndelivered().get(0).getCalories());
    }

    @Test
    public void onlyUndeliveredRidesAreListedForPush() {
        long t = System.currentTimeMillis() / MINUTE * MINUTE - 10 * HOUR;
        RidingDatabase.getInstance().insertRecords(Arrays.asList(ride(t, HOUR, 10)), true, SQLiteDatabase.CONFLICT_NONE, 0);
        // The last argument is the delivery flag: the middle ride goes in as 1 and is the one
        // missing from the undelivered list.
        RidingDatabase.getInstance().insertRecords(Arrays.asList(ride(t + HOUR, HOUR, 20)), true, SQLiteDatabase.CONFLICT_NONE, 1);
        RidingDatabase.getInstance().insertRecords(Arrays.asList(ride(t + 2 * HOUR, HOUR, 30)), true, SQLiteDatabase.CONFLICT_NONE, 0);

        List<RidingRecord> undelivered = RidingDatabase.getInstance().queryUndelivered();
        assertEquals(2, undelivered.size());
        // Undelivered rides come back with the oldest start first.
        assertEquals(t, undelivered.get(0).getStartTime());
        assertEquals(t + 2 * HOUR, undelivered.get(1).getStartTime());

        // Setting the track id on the ride at t also marks it delivered, leaving only t + 2 HOUR;
        // the lookup range ending at t still finds that ride.
        RidingDatabase.getInstance().updateTrackIdAndDeliveryStatus(t, 4242);
        undelivered = RidingDatabase.getInstance().queryUndelivered();
        assertEquals(1, undelivered.size());
        assertEquals(t + 2 * HOUR, undelivered.get(0).getStartTime());
        assertEquals(4242, RidingDatabase.getInstance().queryRecord(t - MINUTE, t).getTrackId());
    }

    @Test
    public void bandSecondsBecomeMilliseconds() {
        // 1700000000 s becomes 1700000000000 ms for both the start and the track id, and 1800 s
        // becomes 1800000 ms.
        RidingRecord r = RidingDataConverter.fromRecordDataItem(new RidingRecordDataItem(1700000000, 1800, 2000, 120));
        assertEquals(1700000000000L, r.getStartTime());
        assertEquals(1700000000000L, r.getTrackId());
        // The third field, 2000 s, is longer than the 1800 s ride, so the next check expects the
        // capped 1800000 ms.
        assertEquals(1800000L, r.getDuration());
        // valid time is capped to the ride's length
        assertEquals(1800000L, r.getValidDuration());
        // The expected calories use 120 and 30, which is 1800 / 60.
        assertEquals(RidingDataConverter.estimateCalories(120, 30), r.getCalories());
        assertEquals(ACCOUNT, r.getUserId());
        assertEquals(StandInBand.getInstance().getDeviceId(), r.getDeviceId());

        // way points and heart samples already carry milliseconds
        ArrayList<SportsHistoryItem> items = new ArrayList<SportsHistoryItem>(
                Arrays.asList(new SportsHistoryItem(1700000060000L, 1)));
        // No factor of 1000 is applied here: both the way point and the heart sample keep exactly
        // 1700000060000.
        ArrayList<RideWayPoint> points = RidingDataConverter.toWayPoints(items);
        assertEquals(1700000060000L, points.get(0).timestamp);
        ArrayList<HeartRecord> hearts = RidingDataConverter.toBandHeartratePoints(items);
        assertEquals(1700000060000L, hearts.get(0).getTimestamp());
    }

    @Test
    public void wayPointListsQueuedTogetherAreAllStored() throws Exception {
        long t = System.currentTimeMillis() / MINUTE * MINUTE - 5 * HOUR;
        // the work thread is busy while the band hands over two rides' way points
        CountDownLatch busy = new CountDownLatch(1);
        // Reflection on the private mWorkHandler; renaming that field makes this test fail with
        // NoSuchFieldException.
        Field f = RidingController.class.getDeclaredField("mWorkHandler");
        f.setAccessible(true);
        ((Handler) f.get(RidingController.getInstance())).post(() -> {
            try {
                // Holds the work thread here until countDown, so both band calls below queue up
                // before either is handled.
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        RidingController.getInstance().onRidingHistoryLoadFromBand(0,
                new ArrayList<RideWayPoint>(Arrays.asList(new RideWayPoint(t, 1))));
        RidingController.getInstance().onRidingHistoryLoadFromBand(0,
                new ArrayList<RideWayPoint>(Arrays.asList(new RideWayPoint(t + HOUR, 1))));
        // Opening the latch lets the queued work run; both lists must end up stored, one way point
        // each, in the range t to t + HOUR.
        busy.countDown();

        waitFor("both rides' way points", () -> RidingDatabase.getInstance().queryPoints(t, t + HOUR).size() == 2);
    }
}
