/*
 * Shows the ride rows kept by BaseRidingController. onCreate registers the activity as listener
 * and calls refresh, and scrolling to the bottom asks the controller for the next page. Each
 * listener callback re-binds the adapter, which reads the controller's live row list rather than a
 * copy. View type 0 renders as a plain TextView with the row label and type 1 as a
 * RidingRecordView, and an empty-state text shows while there are no rows.
 */
package com.alvalin.devicemanager.band.healthkit.riding.ui.activity;

import android.app.TwsActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.riding.controller.BaseRidingController;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecordItem;
import com.alvalin.devicemanager.band.healthkit.riding.ui.widget.record.RidingRecordView;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingTimeFormatter;

import java.util.List;

import tws.component.log.TwsLog;

/**
 * Ride history: rides newest first under month rows, and the next page is asked for when the
 * list is scrolled to its end.
 */
public class HistoryRidingRecordsActivity extends TwsActivity implements BaseRidingController.HistoryListener {

    private static final String TAG = HistoryRidingRecordsActivity.class.getSimpleName();

    private ListView listView;
    private TextView emptyView;
    private RecordsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riding_history_records);
        setTitle(R.string.riding_history_title);
        listView = (ListView) findViewById(R.id.riding_history_list);
        emptyView = (TextView) findViewById(R.id.riding_history_empty);
        adapter = new RecordsAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // onScroll fires often while the last row is visible. Repeated calls do nothing
                // because loadNextPage returns early while a page is loading or after the last
                // one. The total > 0 test leaves an empty list to the refresh in onCreate.
                if (total > 0 && first + visible >= total) {
                    BaseRidingController.getInstance().loadNextPage();
                }
            }
        });
        // The listener is set before refresh so the first page's reply has somewhere to go.
        BaseRidingController.getInstance().setListener(this);
        BaseRidingController.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        // Unhooks the activity from the singleton so later replies do not reach a destroyed
        // screen.
        BaseRidingController.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onHistoryChanged(boolean hasMore) {
        TwsLog.d(TAG, "[onHistoryChanged] hasMore=" + hasMore);
        updateViews();
    }

    @Override
    public void onHistoryError(int ret) {
        TwsLog.d(TAG, "[onHistoryError] ret=" + ret);
        updateViews();
    }

    /**
     * Also runs after an error, so the empty text appears when the first page fails and there are
     * no rows.
     */
    private void updateViews() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private class RecordsAdapter extends BaseAdapter {

        private final RidingTimeFormatter formatter = new RidingTimeFormatter();

        private List<RidingRecordItem> items() {
            return BaseRidingController.getInstance().getDataCache().getRecordItems();
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public Object getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two row kinds. ListView passes back a convertView only from the same view type, which is
         * what makes the casts in getView hold.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return RidingDataConverter.isRealRidingRecord(position) ? 1 : 0;
        }

        /**
         * No row reacts to taps.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RidingRecordItem item = items().get(position);
            // For type 0 the label is the year-month text DataCache stored; otherwise it is the
            // ride's formatted date and time.
            if (getItemViewType(position) == 0) {
                TextView header = convertView != null ? (TextView) convertView : new TextView(HistoryRidingRecordsActivity.this);
                header.setText(item.getLabel());
                return header;
            }
            RidingRecordView view = convertView != null ? (RidingRecordView) convertView : new RidingRecordView(HistoryRidingRecordsActivity.this);
            RidingRecord record = item.getRecord();
            view.setTime(item.getLabel());
            // The duration is formatted from milliseconds; calories are shown as the plain
            // integer.
            view.setDuration(RidingTimeFormatter.formatDuration(record.getDuration()));
            view.setCalorie(String.valueOf(record.getCalories()));
            return view;
        }
    }
}
