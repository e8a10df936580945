package com.alvalin.devicemanager.band.healthkit.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    private final boolean[] more = new boolean[1];
    private final int[] pages = new int[1];

    /** 12 rides in the database, one a day; 5 older rides only on the server. Returns the newest start. */
    private long putRides() throws Exception {
        long newest = System.currentTimeMillis() / MINUTE * MINUTE - HOUR;
        List<RidingRecord> local = new ArrayList<RidingRecord>();
        for (int i = 0; i < 12; i++) {
            local.add(ride(newest - i * 24 * HOUR, 40 * MINUTE, 200 + i, 1));
        }
        RidingDatabase.getInstance().insertRecords(local, true, 0, 1);
        for (int i = 12; i < 17; i++) {
            serverAddRide(newest - i * 24 * HOUR, 200 + i);
        }
        return newest;
    }

    private List<RidingRecord> shownRides() {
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

    private void loadPage(boolean first) throws Exception {
        final int before = pages[0];
        if (first) {
            BaseRidingController.getInstance().refresh();
        } else {
            BaseRidingController.getInstance().loadNextPage();
        }
        waitFor("page", () -> pages[0] == before + 1);
    }

    @Test
    public void pagesComeFromDatabaseThenServer() throws Exception {
        long newest = putRides();
        BaseRidingController.getInstance().setListener(new BaseRidingController.HistoryListener() {
            @Override
            public void onHistoryChanged(boolean hasMore) {
                more[0] = hasMore;
                pages[0]++;
            }

            @Override
            public void onHistoryError(int ret) {
                pages[0]++;
            }
        });

        loadPage(true);
        List<RidingRecord> rides = shownRides();
        assertEquals(10, rides.size());
        assertEquals(newest, rides.get(0).getStartTime());
        assertEquals(newest - 9 * 24 * HOUR, rides.get(9).getStartTime());
        assertTrue(more[0]);
        assertFalse(RidingDataConverter.isRealRidingRecord(0));

        loadPage(false);
        assertEquals(12, shownRides().size());
        assertTrue(more[0]);

        // the database has nothing older: the server's page is stored and shown
        loadPage(false);
        rides = shownRides();
        assertEquals(17, rides.size());
        assertEquals(newest - 16 * 24 * HOUR, rides.get(16).getStartTime());
        assertEquals(216, rides.get(16).getCalories());
        assertEquals(17, RidingDatabase.getInstance().queryRecords(0, 100).size());

        loadPage(false);
        assertEquals(17, shownRides().size());
        assertFalse(more[0]);
        BaseRidingController.getInstance().setListener(null);
    }

    @Test
    public void screenListsRidesUnderMonthRows() throws Exception {
        putRides();
        ActivityController<HistoryRidingRecordsActivity> screen =
                Robolectric.buildActivity(HistoryRidingRecordsActivity.class).setup();
        HistoryRidingRecordsActivity activity = screen.get();
        final ListView list = (ListView) activity.findViewById(R.id.riding_history_list);

        waitFor("rides shown", () -> list.getAdapter().getCount() >= 11);
        assertEquals(View.GONE, activity.findViewById(R.id.riding_history_empty).getVisibility());
        List<RidingRecordItem> items = BaseRidingController.getInstance().getDataCache().getRecordItems();
        int ride = items.get(0).isPlaceholder() ? 1 : 0;
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(items.get(0).getLabel(), ((TextView) header).getText().toString());
        RidingRecordView row = (RidingRecordView) list.getAdapter().getView(ride, null, list);
        TextView calorie = (TextView) row.findViewById(R.id.riding_record_calorie);
        assertTrue(calorie.getText().toString().startsWith("200"));
        assertEquals("00:40:00", ((TextView) row.findViewById(R.id.riding_record_duration)).getText().toString());
        screen.pause().stop().destroy();
    }
}
