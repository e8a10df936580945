/*
 * Holds one run record as five int fields with Jce tags 0 to 4. writeTo always emits all five,
 * zeros included. readFrom takes each tag in turn and keeps the field's current value when that
 * tag is missing. A blank instance of this class also serves as the element template that
 * BandHistoryRunDataRsp uses to decode its list. equals compares all five fields.
 */
package com.alvalin.devicemanager.band.protocol.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One run stored on the band: start and duration in seconds, distance in m.
 * Wire layout, all tags optional on read: 0 timestatp, 1 duration, 2 distance, 3 steps, 4 avgHeartRate.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RunDataItem extends JceStruct implements Cloneable {
    /**
     * Tag 0. It is set only through the constructor or the public field, because there is a getter
     * but no setter.
     */
    public int timestatp = 0;
    public int duration = 0;
    public int distance = 0;
    /**
     * Tag 3. Like timestatp, it has a getter but no setter.
     */
    public int steps = 0;
    public int avgHeartRate = 0;

    public RunDataItem() {
    }

    /**
     * The arguments come in tag order, 0 through 4.
     */
    public RunDataItem(int timestatp, int duration, int distance, int steps, int avgHeartRate) {
        this.timestatp = timestatp;
        this.duration = duration;
        this.distance = distance;
        this.steps = steps;
        this.avgHeartRate = avgHeartRate;
    }

    public String className() {
        return "com.alvalin.devicemanager.band.protocol.run.RunDataItem";
    }

    public String fullClassName() {
        return "com.alvalin.devicemanager.band.protocol.run.RunDataItem";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.timestatp, "timestatp");
        _ds.display(this.duration, "duration");
        _ds.display(this.distance, "distance");
        _ds.display(this.steps, "steps");
        _ds.display(this.avgHeartRate, "avgHeartRate");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        // displaySimple is called with true for every field except the last one, avgHeartRate.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.timestatp, true);
        _ds.displaySimple(this.duration, true);
        _ds.displaySimple(this.distance, true);
        _ds.displaySimple(this.steps, true);
        _ds.displaySimple(this.avgHeartRate, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RunDataItem t = (RunDataItem) other;
        // Two items are equal only when all five fields match.
        return JceUtil.equals(this.timestatp, t.timestatp)
                && JceUtil.equals(this.duration, t.duration)
                && JceUtil.equals(this.distance, t.distance)
                && JceUtil.equals(this.steps, t.steps)
                && JceUtil.equals(this.avgHeartRate, t.avgHeartRate);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getTimestatp() {
        return timestatp;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSteps() {
        return steps;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The fields are written even when they are zero, so a reader always finds every tag in a
        // stream that came from here.
        _os.write(this.timestatp, 0);
        _os.write(this.duration, 1);
        _os.write(this.distance, 2);
        _os.write(this.steps, 3);
        _os.write(this.avgHeartRate, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reusing an instance for a second read leaves the old value in place for any tag the new
        // stream lacks.
        this.timestatp = _is.read(this.timestatp, 0, false);
        this.duration = _is.read(this.duration, 1, false);
        this.distance = _is.read(this.distance, 2, false);
        this.steps = _is.read(this.steps, 3, false);
        this.avgHeartRate = _is.read(this.avgHeartRate, 4, false);
    }
}
