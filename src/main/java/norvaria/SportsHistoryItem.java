/*
 * Carries one timestamped int sample through the JCE stream, the time under tag 0 and the value
 * under tag 1, both written on every call. SportsHistory decodes its list through a template built
 * with the default constructor. The riding tests feed these items to RidingDataConverter and
 * expect the millisecond timestamps to come out unchanged.
 */
package norvaria;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One band sample: time in ms and value.
 * Wire layout, all tags optional on read: 0 timestamp, 1 value.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class SportsHistoryItem extends JceStruct implements Cloneable {
    public long timestamp = 0L;
    public int value = 0;

    public SportsHistoryItem() {
    }

    /**
     * Arguments come in tag order, timestamp then value: new SportsHistoryItem(1700000060000L, 1)
     * is a sample at that millisecond with value 1.
     */
    public SportsHistoryItem(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public String className() {
        return "norvaria.SportsHistoryItem";
    }

    public String fullClassName() {
        return "norvaria.SportsHistoryItem";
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
        _ds.display(this.value, "value");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        // The timestamp carries the separator flag; value, the last field, does not.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.timestamp, true);
        _ds.displaySimple(this.value, false);
    }

    @Override
    public boolean equals(Object other) {
        // Equal when both timestamp and value match; null gives false.
        if (other == null) {
            return false;
        }
        SportsHistoryItem t = (SportsHistoryItem) other;
        return JceUtil.equals(this.timestamp, t.timestamp)
                && JceUtil.equals(this.value, t.value);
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

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.timestamp, 0);
        _os.write(this.value, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read falls back to the field's current value, so absent tags leave a reused item
        // unchanged.
        this.timestamp = _is.read(this.timestamp, 0, false);
        this.value = _is.read(this.value, 1, false);
    }
}
