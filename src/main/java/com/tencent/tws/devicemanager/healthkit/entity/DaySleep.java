/*
 * Holds one row of the sleep table and derives from its point list the runs of wake, light and
 * deep sleep. The section lists have no setters: each call of setSleepPoints replaces all three
 * with fresh lists built in one pass, so they match the points last set and lists handed out
 * earlier stay as they were. Rows with no stored points, and the empty days daySleepListQuery
 * adds, have empty points and empty sections.
 */
package com.tencent.tws.devicemanager.healthkit.entity;

import java.util.ArrayList;

/**
 * One night's sleep, filed under the day it ended on (dayTime, local midnight ms). Durations are
 * in ms; start and stop are epoch ms. The band's sleep points split the night from start to stop
 * into equal slots, one state per slot: STATE_WAKE, STATE_LIGHT or STATE_DEEP. The section lists
 * are the runs of equal state, in slot order.
 */
public class DaySleep {
    /**
     * Values of a sleep point; setSleepPoints files any other value with the wake runs.
     */
    public static final int STATE_WAKE = 0;
    public static final int STATE_LIGHT = 1;
    public static final int STATE_DEEP = 2;

    private long dayTime;
    private long sleepDuration;
    private long deepSleepDuration;
    private long lightSleepDuration;
    private long wakeDuration;
    private long startSleepTime;
    private long stopSleepTime;
    /**
     * Empty by default, and setSleepPoints never leaves it null, so callers can always take its
     * size.
     */
    private ArrayList<Integer> sleepPoints = new ArrayList<Integer>();
    private ArrayList<SleepSectionData> mDeepDatas = new ArrayList<SleepSectionData>();
    private ArrayList<SleepSectionData> mLightDatas = new ArrayList<SleepSectionData>();
    private ArrayList<SleepSectionData> mWakeDatas = new ArrayList<SleepSectionData>();

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public long getSleepDuraion() {
        return sleepDuration;
    }

    public void setSleepDuration(long sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public long getDeepSleepDuraion() {
        return deepSleepDuration;
    }

    public void setDeepSleepDuration(long deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }

    public long getLightSleepDuraion() {
        return lightSleepDuration;
    }

    public void setLightSleepDuration(long lightSleepDuration) {
        this.lightSleepDuration = lightSleepDuration;
    }

    public long getWakeDuration() {
        return wakeDuration;
    }

    public void setWakeDuration(long wakeDuration) {
        this.wakeDuration = wakeDuration;
    }

    public long getStartSleepTime() {
        return startSleepTime;
    }

    public void setStartSleepTime(long startSleepTime) {
        this.startSleepTime = startSleepTime;
    }

    public long getStopSleepTime() {
        return stopSleepTime;
    }

    public void setStopSleepTime(long stopSleepTime) {
        this.stopSleepTime = stopSleepTime;
    }

    public ArrayList<Integer> getSleepPoints() {
        return sleepPoints;
    }

    /**
     * Stores the points and rebuilds the three section lists from them.
     */
    public void setSleepPoints(ArrayList<Integer> points) {
        // Null becomes an empty list; a non-null list is kept by reference, so a later change to
        // it does not reach the sections.
        sleepPoints = points != null ? points : new ArrayList<Integer>();
        mDeepDatas = new ArrayList<SleepSectionData>();
        mLightDatas = new ArrayList<SleepSectionData>();
        mWakeDatas = new ArrayList<SleepSectionData>();
        int start = 0;
        // i runs one past the end so the last run is closed there; with no points the body never
        // runs and all three lists stay empty.
        for (int i = 1; i <= sleepPoints.size(); i++) {
            // equals compares the boxed values, where == would compare Integer objects. While
            // point i matches the run's first point the run keeps growing.
            if (i < sleepPoints.size() && sleepPoints.get(i).equals(sleepPoints.get(start))) {
                continue;
            }
            // Example: points [1, 1, 2, 2, 2, 0] give light [0+2], deep [2+3] and wake [5+1].
            SleepSectionData section = new SleepSectionData(start, i - start);
            int state = sleepPoints.get(start);
            if (state == STATE_DEEP) {
                mDeepDatas.add(section);
            } else if (state == STATE_LIGHT) {
                mLightDatas.add(section);
            } else {
                mWakeDatas.add(section);
            }
            start = i;
        }
    }

    public ArrayList<SleepSectionData> getmDeepDatas() {
        return mDeepDatas;
    }

    public ArrayList<SleepSectionData> getmLightDatas() {
        return mLightDatas;
    }

    public ArrayList<SleepSectionData> getmWakeDatas() {
        return mWakeDatas;
    }

    @Override
    public String toString() {
        return "DaySleep{dayTime=" + dayTime + ", sleep=" + sleepDuration + ", deep=" + deepSleepDuration
                + ", light=" + lightSleepDuration + ", wake=" + wakeDuration + ", start=" + startSleepTime
                + ", stop=" + stopSleepTime + ", points=" + sleepPoints.size() + "}";
    }
}
