/*
 * Mutable summary of one recorded run, covering identifier, start time, distance, duration,
 * calories, averages, step count, and country and device values. It is created empty and filled
 * through setters, and RunSessionData holds one alongside its label and sync flag. Getters hand
 * back exactly what was set, with no conversion or validation.
 */
package com.alvalin.devicemanager.band.healthkit.run.data;

public class RunTrackSummary {

    private String trackId;
    private long startTime;
    /**
     * A float, while RunStateData accumulates distance as a double; a value copied across keeps
     * only about seven significant digits.
     */
    private float distance;
    private long duration;
    private int calories;
    private int avgHeartRate;
    private float avgSpeed;
    private long stepCount;
    private int avgStepFrequency;
    /**
     * Country and device type are kept as plain ints; this class attaches no meaning to their
     * values.
     */
    private int country;
    private int devType;
    private String devName;

    /**
     * Leaves every field at its Java default, so trackId and devName read null and every number
     * reads 0 until set.
     */
    public RunTrackSummary() {
    }

    public int getCountry() {
        return country;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getDevType() {
        return devType;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getDevName() {
        return devName;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAvgStepFrequency(int avgStepFrequency) {
        this.avgStepFrequency = avgStepFrequency;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public int getCalories() {
        return calories;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public long getStepCount() {
        return stepCount;
    }

    public int getAvgStepFrequency() {
        return avgStepFrequency;
    }

    /**
     * Each label directly follows the previous value with no separator, so a fresh instance prints
     * as "trackId=nullstartTime=0distance=0.0duration=0..." and so on.
     */
    @Override
    public String toString() {
        String ret = "";
        ret += "trackId=" + trackId;
        ret += "startTime=" + startTime;
        ret += "distance=" + distance;
        ret += "duration=" + duration;
        ret += "calories=" + calories;
        ret += "avgHeartRate=" + avgHeartRate;
        ret += "avgSpeed=" + avgSpeed;
        ret += "stepCount=" + stepCount;
        ret += "avgStepFrequency=" + avgStepFrequency;
        ret += "country=" + country;
        ret += "devType=" + devType;
        ret += "devName=" + devName;
        return ret;
    }


}
