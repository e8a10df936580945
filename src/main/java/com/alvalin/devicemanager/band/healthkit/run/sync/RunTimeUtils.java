package com.alvalin.devicemanager.band.healthkit.run.sync;

import com.alvalin.devicemanager.band.healthkit.run.data.RunSessionData;

import java.util.List;

/**
 * Paging cursor of the run history: 0 before any page is loaded (first page), otherwise the oldest
 * start time loaded so far, so the next page holds the records strictly older than it.
 */
public class RunTimeUtils {

    public static long getLatestRecordTime() {
        List<RunSessionData> sessions = HistoryRunRecordsController.getInstance().getRecordsModel().getSessionList();
        long oldest = 0;
        for (RunSessionData session : sessions) {
            long startTime = session.getSummary().getStartTime();
            if (oldest == 0 || startTime < oldest) {
                oldest = startTime;
            }
        }
        return oldest;
    }
}
