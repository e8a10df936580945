/*
 * Holds an account's run totals as a single float and moves it to and from the JCE tagged binary
 * form under tag 0. The display methods print the same value, and GetRunRecordRsp carries this
 * struct as its tag 1.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Run totals of an account: total distance in m.
 * Wire layout, all tags optional on read: 0 ftotalDistance.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RunRecord extends JceStruct implements Cloneable {
    /**
     * A float keeps about 7 significant digits, so a total given as 1234567.8f is stored as
     * 1234567.75, within 0.125 m.
     */
    public float ftotalDistance = 0f;

    public RunRecord() {
    }

    public RunRecord(float ftotalDistance) {
        this.ftotalDistance = ftotalDistance;
    }

    public String className() {
        return "TRom.run.RunRecord";
    }

    public String fullClassName() {
        return "TRom.run.RunRecord";
    }

    /**
     * The only field is a primitive, so the Object.clone copy shares nothing.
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
        _ds.display(this.ftotalDistance, "ftotalDistance");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // Passes false because this is the only field, so no separator follows it.
        _ds.displaySimple(this.ftotalDistance, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RunRecord t = (RunRecord) other;
        return JceUtil.equals(this.ftotalDistance, t.ftotalDistance);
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

    public float getFtotalDistance() {
        return ftotalDistance;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ftotalDistance, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A missing tag 0 leaves the current total in place, 0 on a fresh record.
        this.ftotalDistance = _is.read(this.ftotalDistance, 0, false);
    }
}
