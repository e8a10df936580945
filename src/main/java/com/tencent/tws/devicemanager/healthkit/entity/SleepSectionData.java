package com.tencent.tws.devicemanager.healthkit.entity;

/**
 * One run of equal sleep state points: the slot index it starts at and how many slots it spans.
 */
public class SleepSectionData {
    private int startIndex;
    private int length;

    public SleepSectionData(int startIndex, int length) {
        this.startIndex = startIndex;
        this.length = length;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "[" + startIndex + "+" + length + "]";
    }
}
