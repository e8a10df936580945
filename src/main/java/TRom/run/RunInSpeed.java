/*
 * Holds one split of a run, a distance paired with the time taken to reach it, and moves the pair
 * to and from the JCE tagged binary form. writeTo always writes both tags, and readFrom reads them
 * in the same order.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Time in ms taken to reach iDistance m of a run.
 * Wire layout, all tags optional on read: 0 iDistance, 1 lDuration.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RunInSpeed extends JceStruct implements Cloneable {
    /**
     * Distance is an int and duration a long, so the duration can exceed the int limit of about
     * 2.1e9 ms, roughly 24.8 days.
     */
    public int iDistance = 0;
    public long lDuration = 0L;

    public RunInSpeed() {
    }

    /**
     * Example: reaching 1000 m after 5 minutes is RunInSpeed(1000, 300000L), since 5 × 60 × 1000 =
     * 300000 ms.
     */
    public RunInSpeed(int iDistance, long lDuration) {
        this.iDistance = iDistance;
        this.lDuration = lDuration;
    }

    public String className() {
        return "TRom.run.RunInSpeed";
    }

    public String fullClassName() {
        return "TRom.run.RunInSpeed";
    }

    /**
     * Both fields are primitives, so the Object.clone copy shares no state.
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
        _ds.display(this.iDistance, "iDistance");
        _ds.display(this.lDuration, "lDuration");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.iDistance, true);
        _ds.displaySimple(this.lDuration, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Two splits are equal only when both distance and duration match; a null argument gives
        // false.
        RunInSpeed t = (RunInSpeed) other;
        return JceUtil.equals(this.iDistance, t.iDistance)
                && JceUtil.equals(this.lDuration, t.lDuration);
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

    public long getLDuration() {
        return lDuration;
    }

    public void setLDuration(long lDuration) {
        this.lDuration = lDuration;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iDistance, 0);
        _os.write(this.lDuration, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Passing the current value as the fallback keeps it when the tag is missing, for example
        // 0 on a fresh object.
        this.iDistance = _is.read(this.iDistance, 0, false);
        this.lDuration = _is.read(this.lDuration, 1, false);
    }
}
