/*
 * Holds a minimum and a maximum heart rate, both set once in the constructor. They have only
 * getters, and toString prints both for logs.
 */
package com.tencent.tws.phoneside.healthkit.model;

/**
 * One day's lowest and highest heart rate; (0, 0) marks a day without data.
 */
public class HeartRateRangeData {
    private int minHeartRate;
    private int maxHeartRate;

    public HeartRateRangeData(int minHeartRate, int maxHeartRate) {
        this.minHeartRate = minHeartRate;
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    @Override
    public String toString() {
        return "HeartRateRangeData{min=" + minHeartRate + ", max=" + maxHeartRate + '}';
    }
}
