/*
 * Plain data holder for one ride: identifiers, timing, calories, distance and heart-rate figures,
 * with per-field accessors and a toString for logs.
 */
package com.alvalin.devicemanager.band.healthkit.riding.model;

import java.util.ArrayList;

/**
 * One ride, as stored in riding_track. Times and durations are in milliseconds.
 */
public class RidingRecord {

    /**
     * A numeric id, unlike the String sTrackId of the JCE run structs.
     */
    private long trackId;
    private int deviceType;
    private String userId;
    private String deviceId;
    /**
     * BaseRidingController reads this both to group rows by month and as the paging cursor for the
     * next history request.
     */
    private long startTime;
    private long duration;
    private long validDuration;
    private int calories;
    private int distance;
    /**
     * Stored as given; nothing in this class derives the average, maximum or minimum from
     * heartRatePoints.
     */
    private int averageHeartRate;
    private int maxHeartRate;
    private int minHeartRate;
    /**
     * Null until setHeartRatePoints is called. The getter returns the stored list itself, so
     * changes a caller makes to it show in this record.
     */
    private ArrayList<Integer> heartRatePoints;

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(long validDuration) {
        this.validDuration = validDuration;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public ArrayList<Integer> getHeartRatePoints() {
        return heartRatePoints;
    }

    public void setHeartRatePoints(ArrayList<Integer> heartRatePoints) {
        this.heartRatePoints = heartRatePoints;
    }

    /**
     * Leaves out deviceType, distance and the maximum and minimum heart rates. The heart-rate list
     * prints through ArrayList's own toString, or as null.
     */
    @Override
    public String toString() {
        return "RidingRecord{trackId=" + trackId + ", userId=" + userId + ", deviceId=" + deviceId
                + ", startTime=" + startTime + ", duration=" + duration + ", validDuration="
                + validDuration + ", calories=" + calories + ", averageHeartRate="
                + averageHeartRate + ", heartRatePoints=" + heartRatePoints + "}";
    }
}
