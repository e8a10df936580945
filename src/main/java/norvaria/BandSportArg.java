/*
 * A request structure of three int fields serialized in JCE tag order: writeTo puts them under
 * tags 0, 1 and 2, and readFrom reads them back. HealthReceiverManager fills startTime and endTime
 * with seconds and sets type to 0.
 */
package norvaria;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Band history request for a time range; times in seconds.
 * Wire layout, all tags optional on read: 0 type, 1 startTime, 2 endTime.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class BandSportArg extends JceStruct implements Cloneable {
    /**
     * These defaults of 0 are also what readFrom keeps when a tag is missing from the stream.
     */
    public int type = 0;
    public int startTime = 0;
    public int endTime = 0;

    public BandSportArg() {
    }

    public BandSportArg(int type, int startTime, int endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String className() {
        return "norvaria.BandSportArg";
    }

    public String fullClassName() {
        return "norvaria.BandSportArg";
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
        // Prints each field with its name at the given indent level.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.type, "type");
        _ds.display(this.startTime, "startTime");
        _ds.display(this.endTime, "endTime");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // Only the last field passes false, which ends the one-line form after endTime.
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.startTime, true);
        _ds.displaySimple(this.endTime, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        BandSportArg t = (BandSportArg) other;
        // All three fields must match by value.
        return JceUtil.equals(this.type, t.type)
                && JceUtil.equals(this.startTime, t.startTime)
                && JceUtil.equals(this.endTime, t.endTime);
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

    public int getType() {
        return type;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // readFrom uses the same tags, so both methods must change together.
        _os.write(this.type, 0);
        _os.write(this.startTime, 1);
        _os.write(this.endTime, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // false marks each tag optional, so a missing tag keeps the field's current value instead
        // of failing the read.
        this.type = _is.read(this.type, 0, false);
        this.startTime = _is.read(this.startTime, 1, false);
        this.endTime = _is.read(this.endTime, 2, false);
    }
}
