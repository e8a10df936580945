package com.alvalin.devicemanager.band.healthkit.run.ui.history.list;

import com.alvalin.devicemanager.band.healthkit.run.data.RunSessionData;
import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;

import java.util.ArrayList;
import java.util.List;

import tws.component.log.TwsLog;

/**
 * Holds the run history pages loaded so far and hands every change to one page listener. Subclasses
 * send the actual page request in requestRunTrackList and report back through onRecordsLoaded or
 * onLoadError, on any thread.
 */
public abstract class RunRecordsPageLoader {

    private static final String TAG = RunRecordsPageLoader.class.getSimpleName();

    private final RecordsModel recordsModel = new RecordsModel();
    private PageListener pageListener;

    /** Asks for the page that follows the cursor (RunTimeUtils.getLatestRecordTime). */
    protected abstract void requestRunTrackList();

    public RecordsModel getRecordsModel() {
        return recordsModel;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    protected void loadNextPage() {
        requestRunTrackList();
    }

    /** Drops the loaded pages, so the request starts again at the newest record. */
    protected void refresh() {
        recordsModel.clear();
        requestRunTrackList();
    }

    protected void onRecordsLoaded(List<RunTrackSummary> records, boolean hasNext) {
        TwsLog.d(TAG, "[onRecordsLoaded] size=" + (records == null ? 0 : records.size()) + " hasNext=" + hasNext);
        recordsModel.addRecords(records);
        PageListener l = pageListener;
        if (l != null) {
            l.onPageLoaded(recordsModel.getSessionList(), hasNext);
        }
    }

    protected void onLoadError(int errCode) {
        TwsLog.d(TAG, "[onLoadError] errCode=" + errCode);
        PageListener l = pageListener;
        if (l != null) {
            l.onPageError(errCode);
        }
    }

    public interface PageListener {
        /** All sessions loaded so far, newest first. */
        void onPageLoaded(List<RunSessionData> sessions, boolean hasNext);

        void onPageError(int errCode);
    }

    /** The loaded sessions, one per record, in load order. */
    public static class RecordsModel {

        private final List<RunSessionData> sessions = new ArrayList<>();

        public synchronized List<RunSessionData> getSessionList() {
            return new ArrayList<>(sessions);
        }

        synchronized void clear() {
            sessions.clear();
        }

        synchronized void addRecords(List<RunTrackSummary> records) {
            if (records == null) {
                return;
            }
            for (RunTrackSummary record : records) {
                RunSessionData session = new RunSessionData();
                session.setSummary(record);
                sessions.add(session);
            }
        }
    }
}
