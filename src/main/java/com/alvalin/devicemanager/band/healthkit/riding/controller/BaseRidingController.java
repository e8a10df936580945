/*
 * Keeps the paged ride history for the UI. loadNextPage asks RidingRecordLoader for PAGE_SIZE
 * rides, using the last shown start time as cursor. The loader answers through the RecordsCallback
 * methods, which hand the page to DataCache on the main looper and then tell the HistoryListener.
 * The loading flag blocks new requests while one is pending, and hasMore blocks them once the
 * loader reports the end. refresh resets the rows and both flags and starts again from cursor 0.
 */
package com.alvalin.devicemanager.band.healthkit.riding.controller;

import android.os.Handler;
import android.os.Looper;

import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecordItem;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingTimeFormatter;

import java.util.ArrayList;
import java.util.List;

import tws.component.log.TwsLog;

/**
 * Holds the rows of the ride history screen and loads them page by page through
 * RidingRecordLoader. Pages are applied on the main thread, so the rows are only changed there.
 */
public class BaseRidingController implements RidingRecordLoader.RecordsCallback {

    private static final String TAG = BaseRidingController.class.getSimpleName();
    private static final int PAGE_SIZE = 10;

    private final DataCache dataCache = new DataCache();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HistoryListener listener;
    /**
     * True from a request until its reply or error is handled; while it is set, loadNextPage does
     * nothing.
     */
    private boolean loading;
    private boolean hasMore = true;

    public interface HistoryListener {
        void onHistoryChanged(boolean hasMore);
        void onHistoryError(int ret);
    }

    /**
     * Rows: one placeholder row with the month label before the first ride of each month.
     */
    public static class DataCache {
        private final List<RidingRecordItem> recordItems = new ArrayList<RidingRecordItem>();
        /**
         * Start time of the last ride appended. It is 0 after clear and also serves as the cursor
         * loadNextPage sends.
         */
        private long lastStartTime;

        public List<RidingRecordItem> getRecordItems() {
            return recordItems;
        }

        /**
         * Adds a month row before the first ride after clear, when lastStartTime is 0, and
         * whenever the month changes from the previous ride. Because lastStartTime survives
         * between pages, a page that continues the same month adds no new header. For example,
         * rides on 30 March, 2 March and 27 February give a March row, two rides, a February row
         * and one ride.
         */
        private void append(List<RidingRecord> records) {
            RidingTimeFormatter formatter = new RidingTimeFormatter();
            for (RidingRecord record : records) {
                long start = record.getStartTime();
                if (lastStartTime == 0 || !RidingDataConverter.isSameMonth(lastStartTime, start)) {
                    recordItems.add(new RidingRecordItem(formatter.formatYearMonth(start), null, true));
                }
                recordItems.add(new RidingRecordItem(formatter.formatDateTime(start), record, false));
                lastStartTime = start;
            }
        }

        private void clear() {
            recordItems.clear();
            lastStartTime = 0;
        }
    }

    /**
     * Registers this object as the loader's callback, so the registration happens on the first
     * getInstance call.
     */
    private BaseRidingController() {
        RidingRecordLoader.getInstance().setRecordsCallback(this);
    }

    private static final class SingletonHolder {
        private static final BaseRidingController INSTANCE = new BaseRidingController();
    }

    public static BaseRidingController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public DataCache getDataCache() {
        return dataCache;
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the rows and loads the first page again. Call on the main thread.
     */
    public void refresh() {
        dataCache.clear();
        hasMore = true;
        loading = false;
        loadNextPage();
    }

    /**
     * Asks for the rides that started before the last one shown. Call on the main thread.
     */
    public void loadNextPage() {
        TwsLog.d(TAG, "[loadNextPage] loading=" + loading + ", hasMore=" + hasMore);
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        RidingRecordLoader.getInstance().requestHistoryRecords(dataCache.lastStartTime, PAGE_SIZE);
    }

    @Override
    public void onRecordsLoaded(final List<RidingRecord> records, final boolean more) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TwsLog.d(TAG, "[onRecordsLoaded] size=" + records.size() + ", more=" + more);
                loading = false;
                hasMore = more;
                dataCache.append(records);
                if (listener != null) {
                    listener.onHistoryChanged(more);
                }
            }
        });
    }

    /**
     * Leaves the rows unchanged. Clearing loading lets a later scroll try again, as long as the
     * loader's more flag allows it.
     */
    @Override
    public void onRecordsError(final int ret, final boolean more) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TwsLog.d(TAG, "[onRecordsError] ret=" + ret);
                loading = false;
                hasMore = more;
                if (listener != null) {
                    listener.onHistoryError(ret);
                }
            }
        });
    }
}
