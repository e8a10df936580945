/*
 * Mutable holder of one run's progress: start time, duration, step count, height, an accumulated
 * GPS distance and a GPS state value, plus a flag and a read-only code version string.
 * LocationService reads it from RunSyncPrefs and adds each distance segment it counts. On
 * stopping, it sets the GPS state and duration before passing the object to RunParamHandler.
 */
package com.alvalin.devicemanager.band.healthkit.run.data;

public class RunStateData {

    /**
     * Seconds, not milliseconds: LocationService multiplies it by 1000 before comparing it with
     * currentTimeMillis.
     */
    private long startTime;
    private long duration;                 //持续总时长，单位秒
    private long mLastGpsState = 2L; //阶段性正确性标志
    private double mRunGpsDistance;
    private long stepCount;
    private int height;
    private int flag = 0;

    /**
     * Has a getter but no setter, and toString leaves it out.
     */
    private String codeVersion = "1"; //代码版本号，缺省值为1

    public long getStartTime() {
        return startTime;
    }

    public void setRunGpsDistance(double mRunGpsDistance) {
        this.mRunGpsDistance = mRunGpsDistance;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastGpsState() {
        return mLastGpsState;
    }

    public void setLastGpsState(long lastGpsState) {
        this.mLastGpsState = lastGpsState;
    }

    public double getRunGpsDistance() {
        return mRunGpsDistance;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public long getStepCount() {
        return stepCount;
    }

    public int getHeight() {
        return height;
    }

    public int getFlag() {
        return flag;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    @Override
    public String toString() {
        String ret = "";
        ret += "startTime=" + startTime;
        ret += ", duration=" + duration;
        ret += ", mLastGpsState=" + mLastGpsState;
        ret += ", mRunGpsDistance=" + mRunGpsDistance;
        ret += ", stepCount=" + stepCount;
        ret += ", height=" + height;
        ret += ", flag=" + flag;
        return ret;
    }
}
