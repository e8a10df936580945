package com.alvalin.devicemanager.band.healthkit.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TRom.privivo.RideTrack;
import TRom.privivo.RideWayPoint;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
import com.tencent.tws.phoneside.account.AccountManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ride flows, each entered where it starts. */
@RunWith(RobolectricTestRunner.class)
public class RidingTest extends RidingTestBase {

    @Test
    public void firstSyncPullsOnePageFromServer() throws Exception {
        // Flooring to a whole minute and stepping back an hour keeps every start time in the past
        // and exactly comparable after a round trip; the twelve server rides then start one hour
        // apart, going back from newest.
        long newest = System.currentTimeMillis() / MINUTE * MINUTE - HOUR;
        for (int i = 0; i < 12; i++) {
            serverAddRide(newest - i * HOUR, 100 + i);
        }

        RidingSyncManager.getInstance().startFirstSyncIfNeeded();

        // The wait checks three things because the first-synced flag, the ten rows and the newest
        // timestamp can land at different moments; waiting on only one of them could assert on a
        // half-finished sync.
        waitFor("first sync", () -> RidingSyncState.getInstance().isFirstSynced() && dbRecords().size() == 10
                && RidingSyncState.getInstance().getLastDbRidingDataTimestamp() == newest);
        // settle lets any queued work run, so the row count below also shows that nothing beyond
        // the first page arrives later.
        settle();
        List<RidingRecord> rows = dbRecords();
        // The server holds twelve rides but only ten rows exist, because the first sync takes one
        // page of ten, the newest ones.
        assertEquals(10, rows.size());
        assertEquals(newest, rows.get(0).getStartTime());
        // Rows come back newest first, so row 9 is nine hours before row 0, and the two oldest
        // server rides stay only on the server.
        assertEquals(newest - 9 * HOUR, rows.get(9).getStartTime());
        assertEquals(101, rows.get(1).getCalories());
        // 120 is the average that serverAddRide passes in RideHeartrate, so the heart-rate summary
        // is carried into the row.
        assertEquals(120, rows.get(0).getAverageHeartRate());
        assertEquals(ACCOUNT, rows.get(0).getUserId());
        // pulled rides are already on the server
        assertTrue(RidingDatabase.getInstance().queryUndelivered().isEmpty());
        // The pull position is "startTime:trackId" of the oldest pulled row, the point from which
        // a later pull continues.
        assertEquals(rows.get(9).getStartTime() + ":" + rows.get(9).getTrackId(),
                RidingSyncState.getInstance().getPullPosition());
    }

    @Test
    public void everyBandRideIsStoredThenPushedOnceWithServerTrackIds() throws Exception {
        // Marking the first sync done keeps the server pull out of this test, so only band rides
        // reach the table.
        RidingSyncState.getInstance().markFirstSynced();
        // Band times are in seconds: thirteen rides one hour apart, from twenty hours ago up to
        // eight hours ago.
        int first = (int) (System.currentTimeMillis() / 1000) - 20 * 3600;
        List<RidingRecordDataItem> items = new ArrayList<RidingRecordDataItem>();
        for (int i = 0; i < 13; i++) {
            // Each ride lasts 1800 s, and its valid time shrinks by 60 s per ride (1500 s down to
            // 780 s), so each row can be matched to its band item.
            items.add(new RidingRecordDataItem(first + i * 3600, 1800, 1500 - i * 60, 120));
        }
        StandInBand.getInstance().putRidingRecords(items);

        RidingController.getInstance().requestRidingRecordsFromBand();
        // One band request yields only ten of the thirteen rides, and all ten must be pushed
        // before this wait ends.
        waitFor("push of the first ten", () -> dbRecords().size() == 10
                && RidingDatabase.getInstance().queryUndelivered().isEmpty());
        // the home screen's next pull asks the same way and gets the rest
        RidingController.getInstance().requestRidingRecordsFromBand();

        waitFor("push of all rides", () -> dbRecords().size() == 13
                && RidingDatabase.getInstance().queryUndelivered().isEmpty());
        settle();
        // The count of 10073 messages equals the number of requestRidingRecordsFromBand calls
        // above.
        assertEquals(2, StandInBand.getInstance().getReceived(10073).size());
        // each new ride was asked for its way points and heart rate
        assertEquals(13, StandInBand.getInstance().getReceived(10075).size());
        assertEquals(13, StandInBand.getInstance().getReceived(10038).size());
        List<RideTrack> server = serverRides();
        assertEquals(13, server.size());
        List<RidingRecord> rows = dbRecords();
        // Row 0 is the newest ride (i = 12), with seconds turned into milliseconds: 1800 s becomes
        // 1800000 ms, and its valid time of 1500 - 720 = 780 s becomes 780000 ms.
        assertEquals(1800000L, rows.get(0).getDuration());
        assertEquals((1500 - 12 * 60) * 1000L, rows.get(0).getValidDuration());
        // Local rows and server rides are both newest first, so index i pairs the same ride; row i
        // is band item 12 - i, and its track id must be the one the server assigned.
        for (int i = 0; i < 13; i++) {
            assertEquals((first + (12 - i) * 3600) * 1000L, rows.get(i).getStartTime());
            assertEquals(server.get(i).start_time, rows.get(i).getStartTime());
            assertEquals(server.get(i).track_id, rows.get(i).getTrackId());
            assertEquals(rows.get(i).getCalories(), server.get(i).calories);
            assertTrue(rows.get(i).getCalories() > 0);
        }
        // The last stored timestamp follows the newest ride, which is item 12.
        assertEquals((first + 12 * 3600) * 1000L, RidingSyncState.getInstance().getLastDbRidingDataTimestamp());
    }

    @Test
    public void newBandRideTakesItsWayPointsAndHeartRateFromTheBand() throws Exception {
        RidingSyncState.getInstance().markFirstSynced();
        // The ride starts three hours ago on a whole minute and, by the band's record, lasts 50
        // min with 30 min of valid time and a heart rate of 110.
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 3 * HOUR;
        StandInBand band = StandInBand.getInstance();
        band.putRidingRecords(Arrays.asList(new RidingRecordDataItem((int) (start / 1000), 50 * 60, 30 * 60, 110)));
        ArrayList<SportsHistoryItem> points = new ArrayList<SportsHistoryItem>();
        // The 45 way points are one minute apart from 30 s into the ride; the first 42 carry 1 and
        // the last three carry 0, which is why the valid time becomes 42 minutes instead of the
        // band's 30.
        long firstPoint = start + 30000;
        for (int i = 0; i < 45; i++) {
            points.add(new SportsHistoryItem(firstPoint + i * MINUTE, i < 42 ? 1 : 0));
        }
        band.putRidingWayPoints(new SportsHistory(points));
        // one sample a minute from minute 1 to 40 (149 down to 110); one before the ride; one too low to count
        ArrayList<SportsHistoryItem> hearts = new ArrayList<SportsHistoryItem>();
        hearts.add(new SportsHistoryItem(start - 5 * MINUTE, 70));
        // expected has one slot per minute from 0 to 50: 0 at minute 0, 150 - i for minutes 1 to
        // 40, and 0 for minutes 41 to 50, including minute 45, whose sample of 40 is not counted.
        List<Integer> expected = new ArrayList<Integer>(Arrays.asList(0));
        for (int i = 1; i <= 50; i++) {
            if (i <= 40) {
                hearts.add(new SportsHistoryItem(start + i * MINUTE, 150 - i));
            }
            expected.add(i <= 40 ? 150 - i : 0);
        }
        hearts.add(new SportsHistoryItem(start + 45 * MINUTE, 40));
        band.putHeartRateHistory(new SportsHistory(hearts));

        RidingController.getInstance().requestRidingRecordsFromBand();

        waitFor("push of the ride", () -> dbRecords().size() == 1
                && RidingDatabase.getInstance().queryUndelivered().isEmpty());
        RidingRecord row = dbRecords().get(0);
        assertEquals(42 * MINUTE, row.getValidDuration());
        // Calories are derived from heart rate 110 and the 42 valid minutes, so they also reflect
        // the way points.
        assertEquals(RidingDataConverter.estimateCalories(110, 42), row.getCalories());
        assertEquals(expected, row.getHeartRatePoints());
        // Max and min come only from the counted samples, 149 at minute 1 and 110 at minute 40;
        // the 70 before the start and the 40 are left out.
        assertEquals(149, row.getMaxHeartRate());
        assertEquals(110, row.getMinHeartRate());
        // All 45 way points are stored within the ride's 50 minutes, and the first one is at start
        // + 30 s.
        List<RideWayPoint> stored = RidingDatabase.getInstance().queryPoints(start, start + 50 * MINUTE);
        assertEquals(45, stored.size());
        assertEquals(firstPoint, stored.get(0).timestamp);
        List<RideTrack> server = serverRides();
        assertEquals(1, server.size());
        RideTrack track = server.get(0);
        assertEquals(row.getTrackId(), track.track_id);
        assertEquals(42 * MINUTE, track.valid_duration);
        assertEquals(row.getCalories(), track.calories);
        assertEquals(expected, track.heartrate.point_list);
        assertEquals(149, track.heartrate.max_rate);
        assertEquals(110, track.heartrate.min_rate);
        // The average is the band record's 110, not the mean of the counted samples, which would
        // be 129.5.
        assertEquals(110, track.heartrate.avg_rate);
        assertEquals(45, track.way_point_list.size());
    }

    @Test
    public void heartRatePointsQueryKeepsThisBandsRealSamplesInRange() throws Exception {
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 5 * HOUR;
        String band = StandInBand.getInstance().getDeviceId();
        // Seven samples around a window from start to start + 10 min: one before it, one from
        // another band, one after it, a 45, and three that belong.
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

        // Only 90, 46 and 140 are kept: both ends of the range count, and 45 is dropped while 46
        // is kept, which places the lower cutoff between them.
        ArrayList<HeartRecord> points = RidingDatabase.getInstance().queryHeartRatePoints(start, start + 10 * MINUTE);

        assertEquals(3, points.size());
        assertEquals(start, points.get(0).getTimestamp());
        assertEquals(90, points.get(0).getValue());
        assertEquals(46, points.get(1).getValue());
        assertEquals(140, points.get(2).getValue());
    }

    @Test
    public void accountSwitchAndBackLeaveOnlyTheSignedInAccountsRides() throws Exception {
        long start = System.currentTimeMillis() / MINUTE * MINUTE - 5 * HOUR;
        // own is the first account's server ride, two hours before start; the local row and way
        // point inserted below exist only on the phone.
        long own = serverAddRide(start - 2 * HOUR, 55);
        RidingDatabase.getInstance().insertRecords(Arrays.asList(ride(start, HOUR, 300)), true, SQLiteDatabase.CONFLICT_NONE, 0);
        RidingDatabase.getInstance().insertPoints(Arrays.asList(new RideWayPoint(start, 1)));
        RidingSyncState.getInstance().markFirstSynced();
        // The pull position is set to "1:1" so that its change after the switch can be seen.
        RidingSyncState.getInstance().setPullPosition("1:1");
        // The server ride added next belongs to second_account, because serverAddRide builds its
        // request for the account the property now names.
        System.setProperty("healthkit.account", "second_account");
        long other = serverAddRide(start - HOUR, 77);

        AccountManager.getInstance().accountChanged();

        waitFor("first sync of the new account", () -> RidingSyncState.getInstance().isFirstSynced()
                && dbRecords().size() == 1);
        RidingRecord row = dbRecords().get(0);
        assertEquals("second_account", row.getUserId());
        assertEquals(other, row.getTrackId());
        SQLiteDatabase db = HealthKitDBHelper.getInstance(app).getReadableDatabase();
        // No row of the first account is left, not even the local one that never reached the
        // server.
        try (Cursor c = db.query("riding_track", null, "userId=?", new String[]{ACCOUNT}, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // This query is not filtered by account, so every way point must be gone.
        try (Cursor c = db.query("riding_track_point", null, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // The pull position no longer holds the value set for the first account.
        assertFalse("1:1".equals(RidingSyncState.getInstance().getPullPosition()));

        // back to the account the app started with: wiped again and synced from its own rides
        System.setProperty("healthkit.account", ACCOUNT);
        AccountManager.getInstance().accountChanged();

        waitFor("first sync back in the first account", () -> RidingSyncState.getInstance().isFirstSynced()
                && dbRecords().size() == 1);
        // Back in the first account, the only row is own, pulled from the server; the local ride
        // inserted at the start was wiped at the first switch and does not return.
        assertEquals(own, dbRecords().get(0).getTrackId());
        // An unfiltered count of 1 also shows that second_account's row is gone.
        try (Cursor c = db.query("riding_track", null, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        assertTrue(RidingDatabase.getInstance().queryUndelivered().isEmpty());
    }
}
