package com.alvalin.devicemanager.band.healthkit.riding.model;

/**
 * One heart-rate sample: its time in milliseconds and its value in beats per minute.
 */
public class HeartRecord {

    private long timestamp;
    private int value;

    public HeartRecord(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "HeartRecord{timestamp=" + timestamp + ", value=" + value + "}";
    }
}
