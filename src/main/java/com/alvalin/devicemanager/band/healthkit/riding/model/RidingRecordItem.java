package com.alvalin.devicemanager.band.healthkit.riding.model;

/**
 * One row of the ride history list: a ride, or a placeholder row that only carries a month label.
 */
public class RidingRecordItem {

    private String label;
    private RidingRecord record;
    private boolean placeholder;

    public RidingRecordItem(String label, RidingRecord record, boolean placeholder) {
        this.label = label;
        this.record = record;
        this.placeholder = placeholder;
    }

    public String getLabel() {
        return label;
    }

    public RidingRecord getRecord() {
        return record;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }
}
