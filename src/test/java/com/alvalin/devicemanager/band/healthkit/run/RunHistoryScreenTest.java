package com.alvalin.devicemanager.band.healthkit.run;

import TRom.run.RunTrackDeviceType;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.run.data.RunSessionData;
import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.format.TimeFormatter;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordDb;
import com.alvalin.devicemanager.band.healthkit.run.ui.activity.HistoryRunRecordsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import qrom.component.wup.server.ServerStandIn;

/**
 * The run history screen HealthFragment opens: first page, next pages (local, then the server's
 * older runs, retried after a failure), rows' steps where known, refresh by opening it again, and
 * the total distance of the band's runs from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RunHistoryScreenTest {

    private static final long BASE = 1690000000000L;
    private static final long DAY = 86400000L;

    private ListView list;
    private HeaderViewListAdapter adapter;

    @Test
    public void pagesRefreshAndTotal() throws Exception {
        RunTestSupport.startedAndLinked();
        // 27 runs on the server, the newest 25 of them also stored locally
        float total = 0;
        List<RunTrackSummary> local = new ArrayList<>();
        for (int i = 0; i < 27; i++) {
            float meters = 1000f + 100 * i;
            total += meters;
            String id = RunTestSupport.serverRun(BASE + i * DAY, meters, 600000L, 140);
            if (i >= 2) {
                // stored from the band: 170 steps a minute
                RunTrackSummary s = RunTestSupport.summary(id, BASE + i * DAY, meters, 600000L);
                s.setAvgStepFrequency(170);
                local.add(s);
            }
        }
        RunRecordDb.getInstance().insertRecords(local, true);
        // a run of the phone app on the same account: not in the band's total
        RunTestSupport.serverRun(BASE + 40 * DAY, 9000f, 600000L, 140, RunTrackDeviceType._RunTrackDeviceType_Phone);

        ActivityController<HistoryRunRecordsActivity> screen = Robolectric.buildActivity(HistoryRunRecordsActivity.class).setup();
        HistoryRunRecordsActivity activity = screen.get();
        list = (ListView) activity.findViewById(R.id.run_history_list);
        adapter = (HeaderViewListAdapter) list.getAdapter();
        final TextView totalView = (TextView) activity.findViewById(R.id.run_history_total);

        // first page: the 10 newest, and the server's total
        awaitRows(10);
        assertEquals(BASE + 26 * DAY, startOfRow(0));
        assertEquals(BASE + 17 * DAY, startOfRow(9));
        final String totalText = activity.getString(R.string.run_history_total, TimeFormatter.formatKilometers(total));
        RunTestSupport.await("total distance", () -> totalText.equals(totalView.getText().toString()));
        TextView time = (TextView) rowView(0).findViewById(R.id.run_record_time);
        assertEquals(new TimeFormatter().formatDateTime(BASE + 26 * DAY), time.getText().toString());
        TextView step = (TextView) rowView(0).findViewById(R.id.run_record_step);
        assertEquals(activity.getString(R.string.run_record_step, "1700"), step.getText().toString());
        assertEquals(View.VISIBLE, step.getVisibility());

        // next pages: local 10 and 5, then the server's 2 older runs, the last page
        moreView().performClick();
        awaitRows(20);
        moreView().performClick();
        awaitRows(25);
        assertEquals(View.VISIBLE, moreView().getVisibility());
        // the server fails once: the footer comes back for another try
        ServerStandIn.getInstance().failNext(-6);
        moreView().performClick();
        RunTestSupport.await("footer back", () -> moreView().getVisibility() == View.VISIBLE);
        assertEquals(25, adapter.getWrappedAdapter().getCount());
        moreView().performClick();
        awaitRows(27);
        assertEquals(BASE, startOfRow(26));
        assertEquals(View.GONE, moreView().getVisibility());
        // the server's list carries no step count: its rows show none
        assertEquals(View.INVISIBLE, rowView(26).findViewById(R.id.run_record_step).getVisibility());

        // refresh: the screen opened again shows a new run on top of a fresh first page
        List<RunTrackSummary> newer = new ArrayList<>();
        newer.add(RunTestSupport.summary("n1", BASE + 30 * DAY, 2500f, 700000L));
        RunRecordDb.getInstance().insertRecords(newer, true);
        screen.pause().stop().destroy();
        activity = Robolectric.buildActivity(HistoryRunRecordsActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.run_history_list);
        adapter = (HeaderViewListAdapter) list.getAdapter();
        RunTestSupport.await("refreshed page", () -> adapter.getWrappedAdapter().getCount() == 10
                && startOfRow(0) == BASE + 30 * DAY);
        assertEquals(BASE + 18 * DAY, startOfRow(9));
    }

    private void awaitRows(final int n) throws Exception {
        RunTestSupport.await(n + " rows", () -> adapter.getWrappedAdapter().getCount() == n);
    }

    private long startOfRow(int i) {
        return ((RunSessionData) adapter.getItem(i)).getSummary().getStartTime();
    }

    private View rowView(int i) {
        return adapter.getView(i, null, list);
    }

    private View moreView() {
        return adapter.getView(adapter.getCount() - 1, null, list);
    }
}
