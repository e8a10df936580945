/*
 * Holds one row of the health table as HealthKitDBManager reads and writes it: step totals,
 * heart-rate summary and the two fixed-size slot lists. Both lists start as zeros, so a fresh
 * object already has 24 and 96 entries instead of null. Setters store the given list itself and
 * getters hand out the live list, so changing a returned list changes this object.
 */
package com.tencent.tws.devicemanager.healthkit.entity;

import java.util.ArrayList;

/**
 * One day's steps and heart rate. dayTime is the day's start (local midnight, ms), distance is in
 * metres and activity duration in ms. mHourStepData holds 24 hourly step counts (hour 0 first);
 * mHourHRData holds 96 quarter-hour heart rates (00:00-00:15 first, 0 = no reading).
 */
public class DayHealth {
    /**
     * Slot counts that HealthKitDBManager.split pads or cuts the stored lists to, and the bounds
     * the rebuild code clamps its indices to.
     */
    public static final int HOUR_SLOTS = 24;
    public static final int HR_SLOTS = 96;

    private long dayTime;
    private int curStep;
    private int stepTarget;
    private float totalDistance;
    private int calories;
    private long mActivityDuration;
    private ArrayList<Integer> mHourStepData = zeros(HOUR_SLOTS);
    private int heartRateMin;
    private int heartRateMax;
    private int heartRateAvg;
    private int staticHeartRate;
    private ArrayList<Integer> mHourHRData = zeros(HR_SLOTS);

    /**
     * Used for the field defaults and by the rebuild and restore code as empty hour lists; n must
     * not be negative, or the ArrayList constructor throws IllegalArgumentException.
     */
    public static ArrayList<Integer> zeros(int n) {
        ArrayList<Integer> list = new ArrayList<Integer>(n);
        for (int i = 0; i < n; i++) {
            list.add(0);
        }
        return list;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public int getStepTarget() {
        return stepTarget;
    }

    public void setStepTarget(int stepTarget) {
        this.stepTarget = stepTarget;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public long getmActivityDuration() {
        return mActivityDuration;
    }

    public void setmActivityDuration(long activityDuration) {
        this.mActivityDuration = activityDuration;
    }

    public ArrayList<Integer> getmHourStepData() {
        return mHourStepData;
    }

    /**
     * No copy and no size check: a null or shorter list is stored as given, unlike lists read
     * through queryHealth.
     */
    public void setmHourStepData(ArrayList<Integer> hourStepData) {
        this.mHourStepData = hourStepData;
    }

    public int getHeartRateMin() {
        return heartRateMin;
    }

    public void setHeartRateMin(int heartRateMin) {
        this.heartRateMin = heartRateMin;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }

    public void setHeartRateMax(int heartRateMax) {
        this.heartRateMax = heartRateMax;
    }

    public int getHeartRateAvg() {
        return heartRateAvg;
    }

    public void setHeartRateAvg(int heartRateAvg) {
        this.heartRateAvg = heartRateAvg;
    }

    public int getStaticHeartRate() {
        return staticHeartRate;
    }

    public void setStaticHeartRate(int staticHeartRate) {
        this.staticHeartRate = staticHeartRate;
    }

    public ArrayList<Integer> getmHourHRData() {
        return mHourHRData;
    }

    public void setmHourHRData(ArrayList<Integer> hourHRData) {
        this.mHourHRData = hourHRData;
    }

    @Override
    public String toString() {
        // mHourHRData is left out; handleReport appends it on its own to the text it compares
        // between uploads, so changes to it are still seen.
        return "DayHealth{dayTime=" + dayTime + ", curStep=" + curStep + ", stepTarget=" + stepTarget
                + ", distance=" + totalDistance + ", calories=" + calories + ", activity=" + mActivityDuration
                + ", hr=" + heartRateMin + "/" + heartRateAvg + "/" + heartRateMax + ", static=" + staticHeartRate
                + ", hourSteps=" + mHourStepData + "}";
    }
}
