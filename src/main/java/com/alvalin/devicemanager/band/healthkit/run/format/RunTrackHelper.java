/*
 * Static helpers for run records: they convert band items and server track entries into the local
 * RunTrackSummary and turn summaries back into upload data, estimate calories from weight,
 * distance and time, filter and scan summary lists by start time, and answer small date and
 * connectivity questions. Band items go through fromBandItem, which derives pace, cadence and
 * calories. Server list entries go through fromSimpleTrack and are later filled in by
 * mergeTrackDetail from a fetched RunTrack. Summaries go out through toRunTrackData. Two helpers
 * read shared singletons: RunRecordsSyncManager's user profile for the weight, and
 * HistoryRunRecordsController's session list for record lookups.
 */
package com.alvalin.devicemanager.band.healthkit.run.format;

import TRom.run.RunTrack;
import TRom.run.RunTrackData;
import TRom.run.RunTrackDeviceType;
import TRom.run.SimpleRunTrack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.alvalin.devicemanager.band.healthkit.run.data.RunSessionData;
import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.sync.HistoryRunRecordsController;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordsSyncManager;
import com.alvalin.devicemanager.band.protocol.run.RunDataItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tws.component.log.TwsLog;

public class RunTrackHelper {

    private static final String LOG_TAG = RunTrackHelper.class.getSimpleName();

    /**
     * Returns the straight-line distance between the two coordinates as computed by AMapUtils.
     */
    public static double calculateDistance(LatLng latLng, LatLng otherLatLng) {

        return AMapUtils.calculateLineDistance(latLng, otherLatLng);
    }

    public static int calculateCalories(int weight, float distanceMeter, long timeUsedSeconds) {
        // km/h from meters and seconds
        float speedByHour = (int) distanceMeter * 60 * 60 / (timeUsedSeconds * 1000f);
        // The speed above uses the distance cut to whole metres. This linear factor is zero or
        // negative at or below about 0.91 km/h (0.0175 / 0.0192), where the fixed 0.0514 takes
        // over. Example: weight 60, 5000 m in 1800 s gives speed 10, factor 0.1745 and calories
        // (int)(60 × 0.1745 × 30) = 314.
        double kFactor = 0.0192 * speedByHour - 0.0175;
        if (kFactor <= 0) {
            kFactor = 0.0514;
        }
        // Weight times factor times minutes, truncated toward zero by the int cast.
        int calories = (int) (weight * kFactor * timeUsedSeconds / 60);
        TwsLog.d(LOG_TAG, "Run_log- getCaloriesByDisAndTime, distance=" + distanceMeter
                + ", duration=" + timeUsedSeconds + ", speedByHour=" + speedByHour + ", weight="
                + weight + ", kFactor=" + kFactor + ", calories=" + calories);

        return calories;
    }

    /**
     * Clears seconds and milliseconds in the default time zone; with bCarry it moves up to the
     * next minute only when the seconds field is non-zero. Example: 10:15:30.500 gives
     * 10:16:00.000 with carry and 10:15:00.000 without, while 10:15:00.250 gives 10:15:00.000
     * either way.
     */
    public static long truncateToMinute(long tsInMs, boolean bCarry) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(tsInMs));
        int seconds = calendar.get(Calendar.SECOND);
        if (bCarry) {
            if (seconds > 0) {
                // The minute is added before the seconds are removed, so the carry also rolls
                // hours and days: 23:59:10 becomes 00:00 of the next day.
                calendar.add(Calendar.MINUTE, 1);
            }
        }
        calendar.add(Calendar.SECOND, -seconds);
        calendar.add(Calendar.MILLISECOND, -calendar.get(Calendar.MILLISECOND));

        long timeTruncated = calendar.getTimeInMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TwsLog.d(LOG_TAG, "dropSecondTime millis = " + timeTruncated + " " + dateFormat
                .format(new Date(timeTruncated)));

        return timeTruncated;
    }

    /**
     * Only stRunTrack carries data; the speed and waypoint lists are created empty.
     */
    public static RunTrackData toRunTrackData(RunTrackSummary trackSummary) {
        RunTrackData runTrackData = new RunTrackData();

        runTrackData.stRunTrack = toRunTrack(trackSummary);
        runTrackData.vRunInSpeed = new ArrayList<>();
        runTrackData.vRunWayPoint = new ArrayList<>();
        runTrackData.vRunWayPointTest = new ArrayList<>();

        return runTrackData;
    }

    /**
     * A null input yields a summary with default fields rather than null. Heart rate, speed and
     * step fields are not set here; mergeTrackDetail fills them from a detail RunTrack.
     */
    public static RunTrackSummary fromSimpleTrack(SimpleRunTrack simpleRunTrack) {
        RunTrackSummary trackSummary = new RunTrackSummary();
        if (simpleRunTrack != null) {
            trackSummary.setTrackId(simpleRunTrack.getSTrackId());
            trackSummary.setStartTime(simpleRunTrack.getLStartTime());
            trackSummary.setDistance(simpleRunTrack.getFDistance());
            trackSummary.setDuration(simpleRunTrack.getLDuration());
            trackSummary.setCalories(simpleRunTrack.getICalories());
            trackSummary.setCountry(simpleRunTrack.getCountry());
            trackSummary.setDevName(simpleRunTrack.getDevice_name());
            trackSummary.setDevType(simpleRunTrack.getDevice_type());
        }
        return trackSummary;
    }

    /**
     * The band item's duration and start timestamp are in seconds and are stored in milliseconds;
     * a null item gives a summary with default fields.
     */
    public static RunTrackSummary fromBandItem(RunDataItem dataItem) {
        RunTrackSummary dbTrack = new RunTrackSummary();
        if (dataItem != null) {
            dbTrack.setAvgHeartRate(dataItem.getAvgHeartRate());
            // Seconds per kilometre from metres and seconds: 1800 s over 5000 m gives 360.
            int avgRunSpeed = Math.round(dataItem.getDuration() * 1000f / dataItem.getDistance());
            dbTrack.setAvgSpeed(avgRunSpeed);
            // Steps per minute: 5400 steps in 1800 s gives 180.
            int avgStepsFreq = Math.round(dataItem.getSteps() * 60f / dataItem.getDuration());
            dbTrack.setAvgStepFrequency(avgStepsFreq);

            TwsLog.d(LOG_TAG, "[transform] from band data to RunDataDBItem avgSpeed=" + avgRunSpeed
                    + "avgStepFrequency=" + avgStepsFreq);

            // RunRecordsSyncManager's userProfile must already be set, because its weight is read
            // here.
            dbTrack.setCalories(calculateCalories(RunRecordsSyncManager.getInstance()
                    .userProfile.weight, dataItem.distance, dataItem.duration));
            dbTrack.setCountry(0);
            dbTrack.setDevName("NorvaRia");
            dbTrack.setDevType(RunTrackDeviceType._RunTrackDeviceType_Band);
            dbTrack.setDistance(dataItem.getDistance());
            dbTrack.setDuration(dataItem.getDuration() * 1000L);
            dbTrack.setStartTime(dataItem.getTimestatp() * 1000L);
            dbTrack.setStepCount(dataItem.getSteps());
            // The id is the start time in milliseconds as text, so two band records starting in
            // the same second get the same id.
            dbTrack.setTrackId(dbTrack.getStartTime() + "");
        }
        return dbTrack;
    }

    /**
     * A null list gives an empty list, and null entries are skipped.
     */
    public static List<RunTrackSummary> fromSimpleTracks(List<SimpleRunTrack> simpleTracks) {
        List<RunTrackSummary> trackSummaries = new ArrayList<>();
        if (simpleTracks != null) {
            for (SimpleRunTrack simpleRunTrack : simpleTracks) {
                if (simpleRunTrack != null) {
                    trackSummaries.add(fromSimpleTrack(simpleRunTrack));
                }
            }
        }
        return trackSummaries;
    }

    /**
     * Keeps tracks that start strictly after startTime, so a track starting exactly at startTime
     * is left out. A null list gives an empty list.
     */
    public static List<RunTrackSummary> filterAfter(List<RunTrackSummary> tracks, long startTime) {
        List<RunTrackSummary> afterTracks = new ArrayList<>();
        if (tracks != null) {
            for (RunTrackSummary track : tracks) {
                if (track.getStartTime() > startTime) {
                    afterTracks.add(track);
                }
            }
        }
        return afterTracks;
    }

    /**
     * Updates in place every summary whose id equals the RunTrack's id. Nothing changes when
     * either argument is null or no id matches.
     */
    public static void mergeTrackDetail(List<RunTrackSummary> trackSummaries, RunTrack runTrack) {

        if (trackSummaries != null && runTrack != null) {

            for (RunTrackSummary trackSummary : trackSummaries) {
                if (runTrack.sTrackId.equals(trackSummary.getTrackId())) {
                    trackSummary.setAvgHeartRate(runTrack.getIAverageHeartRate());
                    trackSummary.setAvgSpeed(runTrack.getFAverageSpeed());
                    // The RunTrack's step field carries the step frequency, the same way
                    // toRunTrack writes it.
                    trackSummary.setAvgStepFrequency(runTrack.getISteps());
                    trackSummary.setCalories(runTrack.getICalories());

                    // Step count is frequency times duration in minutes, so the summary's duration
                    // must already be set: 180 steps/min over 1,800,000 ms gives 180 × 30 = 5400.
                    trackSummary.setStepCount(Math.round(trackSummary
                            .getAvgStepFrequency() * (trackSummary.getDuration() / (1000 * 60f))));
                }
            }
        }
    }

    /**
     * True only when position indexes the controller's current session list and that session is
     * not marked synced. An empty list or an out-of-range index gives false.
     */
    public static boolean isRealRecordAt(int position) {
        boolean isRealRecord = false;
        List<RunSessionData> recordsData = HistoryRunRecordsController.getInstance()
                .getRecordsModel().getSessionList();
        if (recordsData == null || recordsData.size() == 0) {
            TwsLog.d(LOG_TAG, "[isRealRunRecord] data is empty");
        } else {
            int recordNum = recordsData.size();
            if (position >= 0 && position <= recordNum - 1) {
                RunSessionData data = recordsData.get(position);
                isRealRecord = !data.isSynced();
            } else {
                TwsLog.d(LOG_TAG, "[isRealRunRecord] index=" + position + "recordNum" + recordNum
                        + " index is out of bounds");
            }
        }
        return isRealRecord;
    }

    /**
     * Both are read in the default time zone.
     */
    public static boolean isSameMonth(long t1, long t2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t1);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(t2);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        return year1 == year2 && month1 == month2;
    }

    /**
     * The nested tests reduce to this: when both network infos exist, the result is wifi connected
     * or mobile connected; when either info is missing, only a connected wifi counts. Example: no
     * wifi info with mobile connected gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager
                .TYPE_WIFI);
        NetworkInfo.State wifiState = wifiNetworkInfo == null ? null : wifiNetworkInfo.getState();
        NetworkInfo mobileNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager
                .TYPE_MOBILE);
        NetworkInfo.State mobileState = mobileNetworkInfo == null ? null : mobileNetworkInfo.getState();
        // mobile only counts when wifi is down; otherwise wifi decides
        if (wifiState == null || mobileState == null || NetworkInfo.State.CONNECTED == wifiState ||
                NetworkInfo.State.CONNECTED != mobileState) {
            if (wifiState == null || mobileState == null || NetworkInfo.State.CONNECTED == wifiState ||
                    NetworkInfo.State.CONNECTED == mobileState) {
                if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                    isAvailable = true;
                }
            } else {
                isAvailable = false;
            }
        } else {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Same null handling as fromSimpleTracks; each item's calories use the user weight current at
     * call time.
     */
    public static List<RunTrackSummary> fromBandItems(List<RunDataItem> dataItems) {
        List<RunTrackSummary> trackSummaries = new ArrayList<>();
        if (dataItems != null) {
            for (RunDataItem dataItem : dataItems) {
                if (dataItem != null) {
                    trackSummaries.add(fromBandItem(dataItem));
                }
            }
        }
        return trackSummaries;
    }

    /**
     * Both year and day of year must match in the default time zone.
     */
    public static boolean isSameDay(long t1, long t2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(t2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        return year1 == year2 && day1 == day2;
    }

    /**
     * A record counts as empty when it has no id, or when its average speed, heart rate and step
     * frequency are all zero, even if distance or duration are set. The summary itself must not be
     * null.
     */
    public static boolean isEmptyRecord(RunTrackSummary trackSummary) {
        return TextUtils.isEmpty(trackSummary.getTrackId()) || (trackSummary.getAvgSpeed() == 0f && trackSummary.getAvgHeartRate() == 0 && trackSummary.getAvgStepFrequency() == 0);
    }

    /**
     * Step frequency goes into the RunTrack step field, and country is written as 0 whatever the
     * summary holds. A null summary gives a RunTrack with default fields.
     */
    private static RunTrack toRunTrack(RunTrackSummary trackSummary) {
        RunTrack runTrack = new RunTrack();

        if (trackSummary != null) {
            runTrack.setIAverageHeartRate(trackSummary.getAvgHeartRate());
            runTrack.setFAverageSpeed(trackSummary.getAvgSpeed());
            runTrack.setISteps(trackSummary.getAvgStepFrequency());
            runTrack.setICalories(trackSummary.getCalories());
            runTrack.setFDistance(trackSummary.getDistance());
            runTrack.setLDuration(trackSummary.getDuration());
            runTrack.setLStartTime(trackSummary.getStartTime());
            runTrack.setSTrackId(trackSummary.getTrackId());

            runTrack.setCountry(0);
            runTrack.setDevice_name(trackSummary.getDevName());
            runTrack.setDevice_type(trackSummary.getDevType());
        }

        return runTrack;
    }

    public static boolean isEmptyList(List<RunTrackSummary> tracks) {
        return tracks == null || tracks.isEmpty();
    }

    /**
     * The scan starts from 0, so a null list, an empty list or all non-positive start times give
     * 0.
     */
    public static long maxStartTime(List<RunTrackSummary> summaries) {
        long maxTs = 0l;
        if (summaries != null) {
            for (RunTrackSummary runTrackSummary : summaries) {
                if (runTrackSummary.getStartTime() > maxTs) {
                    maxTs = runTrackSummary.getStartTime();
                }
            }
        }
        return maxTs;
    }

    /**
     * Keeps tracks whose start falls on the device's current calendar day in the default time
     * zone.
     */
    public static List<RunTrackSummary> filterToday(List<RunTrackSummary> tracks) {

        List<RunTrackSummary> todayTracks = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (tracks != null) {
            for (RunTrackSummary track : tracks) {
                if (isSameDay(now, track.getStartTime())) {
                    todayTracks.add(track);
                }
            }
        }
        return todayTracks;
    }

    /**
     * Uses the same day test as filterToday but collects ids, skipping null or empty ones.
     */
    public static ArrayList<String> collectTodayTrackIds(List<RunTrackSummary> allTracks) {
        ArrayList<String> todayIds = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (allTracks != null) {
            for (RunTrackSummary summary : allTracks) {
                if (isSameDay(now, summary.getStartTime())) {
                    if (!TextUtils.isEmpty(summary.getTrackId())) {
                        todayIds.add(summary.getTrackId());
                    }
                }
            }
        }
        return todayIds;
    }
}
