/*
 * Carries a single GPS fix (latitude, longitude and time) as a JCE struct. writeTo and readFrom
 * use tags 0 to 2 in field order, and the class also has display helpers for logs and a
 * field-by-field equals.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One GPS point of a run; lTime in ms.
 * Wire layout, all tags optional on read: 0 dLatitude, 1 dLongitude, 2 lTime.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RunWayPoint extends JceStruct implements Cloneable {
    /**
     * Only lTime has a getter and setter; the two coordinates are reached through their public
     * fields.
     */
    public double dLatitude = 0d;
    public double dLongitude = 0d;
    public long lTime = 0L;

    public RunWayPoint() {
    }

    public RunWayPoint(double dLatitude, double dLongitude, long lTime) {
        this.dLatitude = dLatitude;
        this.dLongitude = dLongitude;
        this.lTime = lTime;
    }

    public String className() {
        return "TRom.run.RunWayPoint";
    }

    public String fullClassName() {
        return "TRom.run.RunWayPoint";
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException. The assert stops it there
     * only with assertions enabled.
     */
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
        _ds.display(this.dLatitude, "dLatitude");
        _ds.display(this.dLongitude, "dLongitude");
        _ds.display(this.lTime, "lTime");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.dLatitude, true);
        _ds.displaySimple(this.dLongitude, true);
        _ds.displaySimple(this.lTime, false);
    }

    /**
     * Compares the three fields through JceUtil.equals. Null gives false, and any other argument
     * must be a RunWayPoint for the cast to succeed.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RunWayPoint t = (RunWayPoint) other;
        return JceUtil.equals(this.dLatitude, t.dLatitude)
                && JceUtil.equals(this.dLongitude, t.dLongitude)
                && JceUtil.equals(this.lTime, t.lTime);
    }

    /**
     * Every instance hashes to 0, consistent with equals. Each call also prints a stack trace.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getLTime() {
        return lTime;
    }

    public void setLTime(long lTime) {
        this.lTime = lTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.dLatitude, 0);
        _os.write(this.dLongitude, 1);
        _os.write(this.lTime, 2);
    }

    /**
     * Each read passes the current field value as its fallback, so a missing tag keeps the value
     * already in the field, 0 on a new instance.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.dLatitude = _is.read(this.dLatitude, 0, false);
        this.dLongitude = _is.read(this.dLongitude, 1, false);
        this.lTime = _is.read(this.lTime, 2, false);
    }
}
