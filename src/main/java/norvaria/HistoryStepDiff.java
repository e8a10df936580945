/*
 * Holds one interval of a step history and moves it through the JCE stream, the time under tag 0
 * and the step count under tag 1. BandStepData decodes its list through a template built with the
 * default constructor of this class, so that constructor has to remain.
 */
package norvaria;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Steps the band counted in one interval ending at timeStamp (ms).
 * Wire layout, all tags optional on read: 0 timeStamp, 1 step.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class HistoryStepDiff extends JceStruct implements Cloneable {
    public long timeStamp = 0L;
    public int step = 0;

    public HistoryStepDiff() {
    }

    public HistoryStepDiff(long timeStamp, int step) {
        this.timeStamp = timeStamp;
        this.step = step;
    }

    public String className() {
        return "norvaria.HistoryStepDiff";
    }

    public String fullClassName() {
        return "norvaria.HistoryStepDiff";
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
        _ds.display(this.timeStamp, "timeStamp");
        _ds.display(this.step, "step");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        // timeStamp gets the separator flag; step, the last field, does not.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.timeStamp, true);
        _ds.displaySimple(this.step, false);
    }

    /**
     * Two diffs are equal only when both the time and the step count match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        HistoryStepDiff t = (HistoryStepDiff) other;
        return JceUtil.equals(this.timeStamp, t.timeStamp)
                && JceUtil.equals(this.step, t.step);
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

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both numbers are written every time, zero included.
        _os.write(this.timeStamp, 0);
        _os.write(this.step, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the field's current value as the fallback, so a missing tag leaves a
        // reused instance's old value in place, while a fresh one keeps 0.
        this.timeStamp = _is.read(this.timeStamp, 0, false);
        this.step = _is.read(this.step, 1, false);
    }
}
