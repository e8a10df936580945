/*
 * Serializes a timed state change as a long timestamp under tag 0 and an int state under tag 1:
 * writeTo and readFrom use matching tags, getters and setters touch the public fields, display and
 * displaySimple render both values, and equals compares them through JceUtil.
 */
package TRom.privivo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A ride state change (state 1 starts a ride) at timestamp.
 * Wire layout, all tags optional on read: 0 timestamp, 1 state.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RideWayPoint extends JceStruct implements Cloneable {
    public long timestamp = 0L;
    public int state = 0;

    public RideWayPoint() {
    }

    /**
     * No check limits state to known values; any int is stored and written.
     */
    public RideWayPoint(long timestamp, int state) {
        this.timestamp = timestamp;
        this.state = state;
    }

    public String className() {
        return "TRom.privivo.RideWayPoint";
    }

    public String fullClassName() {
        return "TRom.privivo.RideWayPoint";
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
        _ds.display(this.timestamp, "timestamp");
        _ds.display(this.state, "state");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.timestamp, true);
        _ds.displaySimple(this.state, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RideWayPoint t = (RideWayPoint) other;
        // Equal only when both timestamp and state match.
        return JceUtil.equals(this.timestamp, t.timestamp)
                && JceUtil.equals(this.state, t.state);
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both fields are numbers, so both tags are written every time; for example, a default
        // point writes 0L under tag 0 and 0 under tag 1.
        _os.write(this.timestamp, 0);
        _os.write(this.state, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Passing the long timestamp picks the long read overload, and each field's current value
        // is the default for an absent tag.
        this.timestamp = _is.read(this.timestamp, 0, false);
        this.state = _is.read(this.state, 1, false);
    }
}
