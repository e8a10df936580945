/*
 * Drives the ride history activity under Robolectric, with 12 rides stored locally and 5 older
 * ones held only on the server, and scrolls to the end to pull each next page. Shown rides are
 * read from the controller's data cache, and a few view checks tie the adapter rows to that cache.
 * The expected counts are 10, then 12 once the database runs dry, then 17 once the server page is
 * stored, and no change after that.
 */
package com.alvalin.devicemanager.band.healthkit.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.riding.controller.BaseRidingController;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingDatabase;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecordItem;
import com.alvalin.devicemanager.band.healthkit.riding.ui.activity.HistoryRidingRecordsActivity;
import com.alvalin.devicemanager.band.healthkit.riding.ui.widget.record.RidingRecordView;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingTimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ride history screen: pages from the database first, then from the server. */
@RunWith(RobolectricTestRunner.class)
public class RidingHistoryScreenTest extends RidingTestBase {

    /**
     * Collects rides in cache order; every index that isRealRidingRecord rejects must hold a
     * placeholder, so a stray item of any other kind fails the test here.
     */
    private static List<RidingRecord> shownRides() {
        List<RidingRecord> rides = new ArrayList<RidingRecord>();
        List<RidingRecordItem> items = BaseRidingController.getInstance().getDataCache().getRecordItems();
        for (int i = 0; i < items.size(); i++) {
            if (RidingDataConverter.isRealRidingRecord(i)) {
                rides.add(items.get(i).getRecord());
            } else {
                assertTrue(items.get(i).isPlaceholder());
            }
        }
        return rides;
    }

    /**
     * Selecting the last adapter row is what asks the screen for the next page; settle then lets
     * that work run.
     */
    private static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
    }

    @Test
    public void pagesComeFromDatabaseThenServer() throws Exception {
        // 12 rides in the database, one a day; 5 older rides only on the server
        long newest = System.currentTimeMillis() / MINUTE * MINUTE - HOUR;
        // newest is rounded down to a whole MINUTE and set an hour back; ride i starts i days
        // earlier and has 200 + i as its calorie figure, so ride 9 starts 216 hours before newest.
        List<RidingRecord> local = new ArrayList<RidingRecord>();
        for (int i = 0; i < 12; i++) {
            local.add(ride(newest - i * 24 * HOUR, 40 * MINUTE, 200 + i));
        }
        // The last argument 1 stores these rides as delivered, the same flag the push tests set
        // with 0 and 1.
        RidingDatabase.getInstance().insertRecords(local, true, SQLiteDatabase.CONFLICT_NONE, 1);
        for (int i = 12; i < 17; i++) {
            serverAddRide(newest - i * 24 * HOUR, 200 + i);
        }

        ActivityController<HistoryRidingRecordsActivity> screen =
                Robolectric.buildActivity(HistoryRidingRecordsActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.riding_history_list);

        waitFor("first page", () -> shownRides().size() == 10);
        settle();
        List<RidingRecord> rides = shownRides();
        assertEquals(10, rides.size());
        assertEquals(newest, rides.get(0).getStartTime());
        // Newest first: index 9 is the ride started 9 days, 216 hours, before newest.
        assertEquals(newest - 9 * 24 * HOUR, rides.get(9).getStartTime());
        assertEquals(View.GONE, screen.get().findViewById(R.id.riding_history_empty).getVisibility());
        // The adapter shows every cache item, placeholders included, so its count matches the
        // cache rather than the ride count.
        assertEquals(BaseRidingController.getInstance().getDataCache().getRecordItems().size(), list.getAdapter().getCount());
        // Row 0 is the month header for the newest ride and row 1 is that ride: 40 minutes shows
        // as 00:40:00 and its calorie text starts with 200.
        TextView month = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(new RidingTimeFormatter().formatYearMonth(newest), month.getText().toString());
        RidingRecordView row = (RidingRecordView) list.getAdapter().getView(1, null, list);
        assertEquals("00:40:00", ((TextView) row.findViewById(R.id.riding_record_duration)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.riding_record_calorie)).getText().toString().startsWith("200"));

        scrollToEnd(list);
        // Only rides 10 and 11 are left locally, so the count goes from 10 to 12.
        waitFor("second page", () -> shownRides().size() == 12);

        // nothing older in the database: the server's page is stored and shown
        scrollToEnd(list);
        waitFor("server page", () -> shownRides().size() == 17);
        rides = shownRides();
        // Ride 16 came from the server, 16 days back with 216 calories, and the database now holds
        // all 17.
        assertEquals(newest - 16 * 24 * HOUR, rides.get(16).getStartTime());
        assertEquals(216, rides.get(16).getCalories());
        assertEquals(17, RidingDatabase.getInstance().queryRecords(0, 100).size());

        // A further scroll must add nothing; its settle runs before the count is checked.
        scrollToEnd(list);
        assertEquals(17, shownRides().size());
        screen.pause().stop().destroy();
    }
}
