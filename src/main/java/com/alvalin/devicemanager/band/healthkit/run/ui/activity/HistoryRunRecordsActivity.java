/*
 * Shows the run history and drives it through the shared HistoryRunRecordsController. onCreate
 * registers this activity as both the history listener and the page listener, then asks for a
 * refresh and the total distance. Every result arrives through a callback that posts its view work
 * to the UI thread. onPageLoaded replaces the adapter's list with all sessions loaded so far. The
 * footer is hidden while a page is requested, shown again when more pages exist or a request
 * fails, and a tap on it asks for the next page. onDestroy unregisters both listeners.
 */
package com.alvalin.devicemanager.band.healthkit.run.ui.activity;

import android.app.TwsActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.run.data.RunSessionData;
import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.format.TimeFormatter;
import com.alvalin.devicemanager.band.healthkit.run.sync.HistoryRunRecordsController;
import com.alvalin.devicemanager.band.healthkit.run.ui.history.list.RunRecordsPageLoader;
import com.alvalin.devicemanager.band.healthkit.run.ui.widget.RunRecordView;

import java.util.ArrayList;
import java.util.List;

import tws.component.log.TwsLog;

/**
 * Run history: the total distance on top, then every run loaded page by page, newest first. The
 * footer asks for the next page while more pages exist.
 */
public class HistoryRunRecordsActivity extends TwsActivity implements HistoryRunRecordsController.HistoryRunListener, RunRecordsPageLoader.PageListener, View.OnClickListener {

    private static final String TAG = HistoryRunRecordsActivity.class.getSimpleName();

    private TextView totalView;
    private View moreView;
    private final RecordsAdapter adapter = new RecordsAdapter();
    private final TimeFormatter timeFormatter = new TimeFormatter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.run_history_activity);
        getTwsActionBar().setTitle(getString(R.string.run_history_title));
        totalView = (TextView) findViewById(R.id.run_history_total);
        ListView listView = (ListView) findViewById(R.id.run_history_list);
        // Inflated against the list so it gets list layout params, but not attached, because
        // addFooterView adds it.
        moreView = getLayoutInflater().inflate(R.layout.run_history_more, listView, false);
        moreView.setOnClickListener(this);
        // Stays hidden until a page reports hasNext, or a request fails.
        moreView.setVisibility(View.GONE);
        // The footer is added before setAdapter because older platform versions require that
        // order.
        listView.addFooterView(moreView);
        listView.setAdapter(adapter);

        HistoryRunRecordsController controller = HistoryRunRecordsController.getInstance();
        // Both listeners are set before the requests go out, so the first replies have somewhere
        // to go.
        controller.setListener(this);
        controller.setPageListener(this);
        controller.sendRefreshMessage();
        controller.sendTotalDistanceMessage();
    }

    @Override
    protected void onDestroy() {
        // The controller is a singleton that outlives this activity. Clearing both listeners stops
        // callbacks from reaching the views of a destroyed activity.
        HistoryRunRecordsController.getInstance().setListener(null);
        HistoryRunRecordsController.getInstance().setPageListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.run_history_more) {
            // Hidden while the request runs, so a second tap cannot send another load.
            // onPageLoaded or onPageError shows it again.
            moreView.setVisibility(View.GONE);
            HistoryRunRecordsController.getInstance().sendLoadMessage();
        }
    }

    @Override
    public void onTotalDistanceLoaded(int errCode, final float distance) {
        TwsLog.d(TAG, "[onTotalDistanceLoaded] errCode=" + errCode + " distance=" + distance);
        // Callbacks may come from any thread, so the view is only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalView.setText(getString(R.string.run_history_total, TimeFormatter.formatKilometers(distance)));
            }
        });
    }

    @Override
    public void onPageLoaded(final List<RunSessionData> sessions, final boolean hasNext) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every callback carries all sessions loaded so far, so the list is replaced, not
                // appended to.
                adapter.sessions = sessions;
                adapter.notifyDataSetChanged();
                // When hasNext is false the footer stays hidden, and no further page can be asked
                // for from the UI.
                moreView.setVisibility(hasNext ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onPageError(int errCode) {
        TwsLog.d(TAG, "[onPageError] errCode=" + errCode);
        // the footer comes back so the failed page can be asked for again
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown even when the request that failed was the first refresh.
                moreView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Backs the list with the latest session list and reuses row views.
     */
    private class RecordsAdapter extends BaseAdapter {

        private List<RunSessionData> sessions = new ArrayList<>();

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when a refresh reorders the
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is a RunRecordView; otherwise a new row is
            // built.
            RunRecordView view = convertView instanceof RunRecordView ? (RunRecordView) convertView
                    : new RunRecordView(HistoryRunRecordsActivity.this);
            RunTrackSummary summary = sessions.get(position).getSummary();
            view.setTime(timeFormatter.formatDateTime(summary.getStartTime()));
            view.setDistance(TimeFormatter.formatKilometers(summary.getDistance()));
            view.setDuration(TimeFormatter.formatElapsedTime(summary.getDuration()));
            // 0: no step count (the server's list entries carry none), so the row shows none
            boolean hasSteps = summary.getStepCount() > 0;
            if (hasSteps) {
                view.setStep(String.valueOf(summary.getStepCount()));
            }
            // Runs for every row, not only rows with steps, because a recycled row keeps the
            // visibility and step text of its earlier use. INVISIBLE rather than GONE keeps the
            // column's width so rows stay aligned.
            view.findViewById(R.id.run_record_step).setVisibility(hasSteps ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
