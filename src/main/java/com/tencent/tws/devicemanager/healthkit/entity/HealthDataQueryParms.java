/*
 * Immutable holder of an account id and the start and end times, in ms, of one health history
 * query; nothing checks them, so a null id or a start after end passes through as given.
 */
package com.tencent.tws.devicemanager.healthkit.entity;

/**
 * Account and time range (ms) of a health history query.
 */
public class HealthDataQueryParms {
    private String userId;
    private long startTime;
    private long endTime;

    public HealthDataQueryParms(String userId, long startTime, long endTime) {
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getUserId() {
        return userId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
