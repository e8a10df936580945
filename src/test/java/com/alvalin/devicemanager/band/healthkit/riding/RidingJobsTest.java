package com.alvalin.devicemanager.band.healthkit.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TRom.privivo.RideTrack;
import TRom.privivo.RideWayPoint;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvalin.devicemanager.band.healthkit.riding.controller.BandRidingHistoryManager;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingController;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingDatabase;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingSyncManager;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingSyncState;
import com.alvalin.devicemanager.band.healthkit.riding.model.HeartRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;
import com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem;
import com.tencent.tws.devicemanager.healthkit.db.DBConstant;
import com.tencent.tws.devicemanager.healthkit.db.HealthKitDBHelper;
import com.tencent.tws.framework.band.StandInBand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ride jobs, each entered where it starts. */
@RunWith(RobolectricTestRunner.class)
public class RidingJobsTest extends RidingTestBase {

    @Test
    public void firstSyncPullsOnePageFromServer() throws Exception {
        long newest = System.currentTimeMillis() / MINUTE * MINUTE - HOUR;
        for (int i = 0; i < 12; i++) {
            serverAddRide(newest - i * HOUR, 100 + i);
        }

        RidingSyncManager.getInstance().startFirstSyncIfNeeded();

        waitFor("first sync", () -> RidingSyncState.getInstance().isFirstSynced() && dbRecords().size() == 10
                && RidingSyncState.getInstance().getLastDbRidingDataTimestamp() == newest);
        settle();
        List<RidingRecord> rows = dbRecords();
        assertEquals(10, rows.size());
        assertEquals(newest, rows.get(0).getStartTime());
        assertEquals(newest - 9 * HOUR, rows.get(9).getStartTime());
        assertEquals(101, rows.get(1).getCalories());
        assertEquals(120, rows.get(0).getAverageHeartRate());
        assertEquals(ACCOUNT, rows.get(0).getUserId());
        // pulled rides are already on the server
        assertTrue(RidingDatabase.getInstance().queryUndelivered().isEmpty());
        assertEquals(rows.get(9).getStartTime() + ":" + rows.get(9).getTrackId(),
                RidingSyncState.getInstance().getPullPosition());
    }

    @Test
    public void bandRidesAreStoredThenPushedAndTakeServerTrackIds() throws Exception {
        RidingSyncState.getInstance().markFirstSynced();
        int s1 = (int) (System.currentTimeMillis() / 1000) - 7200;
        int s2 = s1 + 3600;
        StandInBand.getInstance().putRidingRecords(Arrays.asList(
                new RidingRecordDataItem(s1, 1800, 1500, 120), new RidingRecordDataItem(s2, 1200, 600, 110)));

        RidingController.getInstance().requestRidingRecordsFromBand();

        waitFor("push of both rides", () -> dbRecords().size() == 2
                && RidingDatabase.getInstance().queryUndelivered().isEmpty());
        assertEquals(1, StandInBand.getInstance().getReceived(10073).size());
        List<RideTrack> server = serverRides();
        assertEquals(2, server.size());
        List<RidingRecord> rows = dbRecords();
        assertEquals(s2 * 1000L, rows.get(0).getStartTime());
        assertEquals(1200000L, rows.get(0).getDuration());
        assertEquals(600000L, rows.get(0).getValidDuration());
        assertEquals(s1 * 1000L, rows.get(1).getStartTime());
        for (int i = 0; i < 2; i++) {
            assertEquals(server.get(i).start_time, rows.get(i).getStartTime());
            assertEquals(server.get(i).track_id, rows.get(i).getTrackId());
            assertEquals(rows.get(i).getCalories(), server.get(i).calories);
            assertTrue(rows.get(i).getCalories() > 0);
        }
        assertEquals(s2 * 1000L, RidingSyncState.getInstance().getLastDbRidingDataTimestamp());
    }

    @Test
    public void wayPointsRaiseValidDurationAndCalories() throws Exception {
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 2 * HOUR + 30000;
        RidingRecord ride = ride(start, 30 * MINUTE, 0, 1);
        ride.setTrackId(serverAddRide(start, 1));
        ride.setValidDuration(5 * MINUTE);
        ride.setCalories(RidingDataConverter.estimateCalories(110, 5));
        RidingDatabase.getInstance().insertRecords(Arrays.asList(ride), true, 0, 1);
        ArrayList<SportsHistoryItem> points = new ArrayList<SportsHistoryItem>();
        long first = start + 30000;
        for (int i = 0; i < 25; i++) {
            points.add(new SportsHistoryItem(first + i * MINUTE, i < 20 ? 1 : 0));
        }
        StandInBand.getInstance().putRidingWayPoints(new SportsHistory(points));

        BandRidingHistoryManager.getInstance().requestRidingHistoryFromBand(start, start + 30 * MINUTE, 1);

        waitFor("valid duration update", () -> dbRecords().get(0).getValidDuration() == 20 * MINUTE);
        RidingRecord row = dbRecords().get(0);
        assertEquals(RidingDataConverter.estimateCalories(110, 20), row.getCalories());
        assertTrue(row.getCalories() > ride.getCalories());
        List<RideWayPoint> stored = RidingDatabase.getInstance().queryPoints(start, start + 30 * MINUTE);
        assertEquals(25, stored.size());
        assertEquals(first, stored.get(0).timestamp);
        // changed rides go to the server again
        assertEquals(1, RidingDatabase.getInstance().queryUndelivered().size());
        // and update the ride the server holds rather than adding a second one
        RidingSyncState.getInstance().markFirstSynced();
        RidingController.getInstance().syncLocalRecordsIfNeeded();
        waitFor("push of the changed ride", () -> RidingDatabase.getInstance().queryUndelivered().isEmpty());
        List<RideTrack> server = serverRides();
        assertEquals(1, server.size());
        assertEquals(20 * MINUTE, server.get(0).valid_duration);
        assertEquals(ride.getTrackId(), server.get(0).track_id);
    }

    @Test
    public void heartRateHistoryReachesRideCallback() throws Exception {
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 3 * HOUR;
        StandInBand.getInstance().putHeartRateHistory(new SportsHistory(new ArrayList<SportsHistoryItem>(Arrays.asList(
                new SportsHistoryItem(start - MINUTE, 70), new SportsHistoryItem(start + MINUTE, 110),
                new SportsHistoryItem(start + 2 * MINUTE, 120), new SportsHistoryItem(start + 2 * HOUR, 80)))));
        final BlockingQueue<ArrayList<HeartRecord>> got = new ArrayBlockingQueue<ArrayList<HeartRecord>>(2);
        BandRidingHistoryManager.getInstance().setHeartHistoryCallback(new BandRidingHistoryManager.HeartHistoryCallback() {
            @Override
            public void onHeartHistoryLoaded(int nResult, ArrayList<HeartRecord> heartRecords) {
                got.add(heartRecords);
            }
        });

        BandRidingHistoryManager.getInstance().requestRidingHistoryFromBand(start, start + 30 * MINUTE, 2);

        ArrayList<HeartRecord> records = got.poll(10, TimeUnit.SECONDS);
        BandRidingHistoryManager.getInstance().setHeartHistoryCallback(null);
        assertEquals(2, records.size());
        assertEquals(start + MINUTE, records.get(0).getTimestamp());
        assertEquals(110, records.get(0).getValue());
        assertEquals(start + 2 * MINUTE, records.get(1).getTimestamp());
        assertEquals(Arrays.asList(0, 110, 120, 0),
                RidingDataConverter.buildHeartratePoints(records, start, start + 3 * MINUTE));
        waitFor("samples stored", () -> RidingDatabase.getInstance().queryHeartRatePoints(start, start + 30 * MINUTE).size() == 2);
    }

    @Test
    public void heartRatePointsQueryKeepsThisBandsRealSamplesInRange() throws Exception {
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 5 * HOUR;
        String band = StandInBand.getInstance().getDeviceId();
        Object[][] rows = {
                {start - MINUTE, 100, band}, {start, 90, band}, {start + MINUTE, 45, band},
                {start + 2 * MINUTE, 46, band}, {start + 3 * MINUTE, 130, "other-band"}, {start + 10 * MINUTE, 140, band},
                {start + 11 * MINUTE, 150, band}};
        for (Object[] r : rows) {
            ContentValues v = new ContentValues();
            v.put("timestamp", (Long) r[0]);
            v.put("value", (Integer) r[1]);
            v.put("deviceid", (String) r[2]);
            app.getContentResolver().insert(DBConstant.CONTENT_HEARTRATE_INCREMENT_URI, v);
        }

        ArrayList<HeartRecord> points = RidingDatabase.getInstance().queryHeartRatePoints(start, start + 10 * MINUTE);

        assertEquals(3, points.size());
        assertEquals(start, points.get(0).getTimestamp());
        assertEquals(90, points.get(0).getValue());
        assertEquals(46, points.get(1).getValue());
        assertEquals(140, points.get(2).getValue());
    }

    @Test
    public void accountSwitchWipesRideDataAndSyncsTheNewAccount() throws Exception {
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 5 * HOUR;
        RidingDatabase.getInstance().insertRecords(Arrays.asList(ride(start, HOUR, 300, 0)), true, 0, 0);
        RidingDatabase.getInstance().insertPoints(Arrays.asList(new RideWayPoint(start, 1)));
        RidingSyncState.getInstance().markFirstSynced();
        RidingSyncState.getInstance().setPullPosition("1:1");
        System.setProperty("healthkit.account", "second_account");
        long other = serverAddRide(start - HOUR, 77);

        RidingController.getInstance().clearRidingRecordInfo();

        waitFor("first sync of the new account", () -> RidingSyncState.getInstance().isFirstSynced()
                && dbRecords().size() == 1);
        RidingRecord row = dbRecords().get(0);
        assertEquals("second_account", row.getUserId());
        assertEquals(other, row.getTrackId());
        SQLiteDatabase db = HealthKitDBHelper.getInstance(app).getReadableDatabase();
        try (Cursor c = db.query("riding_track", null, "userId=?", new String[]{ACCOUNT}, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = db.query("riding_track_point", null, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertFalse("1:1".equals(RidingSyncState.getInstance().getPullPosition()));
    }
}
