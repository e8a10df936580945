/*
 * Holds one ride record of four ints that goes over a Jce stream. writeTo emits all four in tag
 * order, readFrom reads each back as optional, and BandRidingRecordDataResp carries a list of
 * these. startTime and avgHeartRate have getters and setters; totalTime and validTime have getters
 * only.
 */
package com.alvalin.devicemanager.band.protocol.riding;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One ride stored on the band: start, total and valid time in seconds.
 * Wire layout, all tags optional on read: 0 startTime, 1 totalTime, 2 validTime, 3 avgHeartRate.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RidingRecordDataItem extends JceStruct implements Cloneable {
    /**
     * The zero defaults double as the values kept when a tag is missing on read.
     */
    public int startTime = 0;
    public int totalTime = 0;
    public int validTime = 0;
    /**
     * Rides on tag 3 like the other fields; its unit is not set here.
     */
    public int avgHeartRate = 0;

    public RidingRecordDataItem() {
    }

    /**
     * Arguments follow tag order: start, total, valid, heart rate.
     */
    public RidingRecordDataItem(int startTime, int totalTime, int validTime, int avgHeartRate) {
        this.startTime = startTime;
        this.totalTime = totalTime;
        this.validTime = validTime;
        this.avgHeartRate = avgHeartRate;
    }

    public String className() {
        return "com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem";
    }

    public String fullClassName() {
        return "com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // A shallow copy that is complete, because every field is an int.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.startTime, "startTime");
        _ds.display(this.totalTime, "totalTime");
        _ds.display(this.validTime, "validTime");
        _ds.display(this.avgHeartRate, "avgHeartRate");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // Every field but the last passes true.
        _ds.displaySimple(this.startTime, true);
        _ds.displaySimple(this.totalTime, true);
        _ds.displaySimple(this.validTime, true);
        _ds.displaySimple(this.avgHeartRate, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RidingRecordDataItem t = (RidingRecordDataItem) other;
        // All four fields must match for equality.
        return JceUtil.equals(this.startTime, t.startTime)
                && JceUtil.equals(this.totalTime, t.totalTime)
                && JceUtil.equals(this.validTime, t.validTime)
                && JceUtil.equals(this.avgHeartRate, t.avgHeartRate);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, and each call prints a stack trace.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * There is no setter, so this field is set through the constructor, the public field or
     * readFrom.
     */
    public int getTotalTime() {
        return totalTime;
    }

    /**
     * Being seconds, the value must be multiplied by 1000 before
     * RidingTimeFormatter.formatDuration, which takes milliseconds. For example, 3723 becomes
     * 3723000 and formats as "01:02:03".
     */
    public int getValidTime() {
        return validTime;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // All four ints are written every time, even when they are zero.
        _os.write(this.startTime, 0);
        _os.write(this.totalTime, 1);
        _os.write(this.validTime, 2);
        _os.write(this.avgHeartRate, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current value as its default, so a missing tag leaves the field
        // unchanged.
        this.startTime = _is.read(this.startTime, 0, false);
        this.totalTime = _is.read(this.totalTime, 1, false);
        this.validTime = _is.read(this.validTime, 2, false);
        this.avgHeartRate = _is.read(this.avgHeartRate, 3, false);
    }
}
