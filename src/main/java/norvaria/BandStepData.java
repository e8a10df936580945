/*
 * Moves a band step history through the JCE stream: writeTo encodes the end timestamp and then the
 * list of HistoryStepDiff entries, and readFrom decodes them back into the same fields. A null
 * list is skipped on write. The list template used for decoding is one static field shared by
 * every instance.
 */
package norvaria;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Step history from the band: the range end (ms) and the per-interval step counts.
 * Wire layout, all tags optional on read: 0 timestamp, 1 historyStepDiffs.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class BandStepData extends JceStruct implements Cloneable {
    /**
     * Built by the first readFrom on any instance, then reused by every later read on any
     * instance.
     */
    static ArrayList<HistoryStepDiff> cache_historyStepDiffs;
    public long timestamp = 0L;
    public ArrayList<HistoryStepDiff> historyStepDiffs = null;

    public BandStepData() {
    }

    public BandStepData(long timestamp, ArrayList<HistoryStepDiff> historyStepDiffs) {
        this.timestamp = timestamp;
        this.historyStepDiffs = historyStepDiffs;
    }

    public String className() {
        return "norvaria.BandStepData";
    }

    public String fullClassName() {
        return "norvaria.BandStepData";
    }

    /**
     * A shallow copy, so the clone and the original point to the same historyStepDiffs list, and
     * editing one list edits both.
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
        _ds.display(this.timestamp, "timestamp");
        _ds.display(this.historyStepDiffs, "historyStepDiffs");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.timestamp, true);
        _ds.displaySimple(this.historyStepDiffs, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        BandStepData t = (BandStepData) other;
        return JceUtil.equals(this.timestamp, t.timestamp)
                && JceUtil.equals(this.historyStepDiffs, t.historyStepDiffs);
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

    public ArrayList<HistoryStepDiff> getHistoryStepDiffs() {
        return historyStepDiffs;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags here must match those in readFrom; changing a number makes data already encoded
        // decode into the wrong field.
        _os.write(this.timestamp, 0);
        if (this.historyStepDiffs != null) {
            _os.write(this.historyStepDiffs, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current timestamp is passed in as the value kept when tag 0 is absent.
        this.timestamp = _is.read(this.timestamp, 0, false);
        if (cache_historyStepDiffs == null) {
            // The one element only tells the stream what type the list holds.
            cache_historyStepDiffs = new ArrayList<HistoryStepDiff>();
            cache_historyStepDiffs.add(new HistoryStepDiff());
        }
        // Unlike the timestamp, the list field is always assigned whatever the stream returns,
        // even when tag 1 is absent.
        this.historyStepDiffs = (ArrayList<HistoryStepDiff>) _is.read(cache_historyStepDiffs, 1, false);
    }
}
