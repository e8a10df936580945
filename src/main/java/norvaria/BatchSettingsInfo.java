/*
 * Wraps a single int time value for the JCE stream: writeTo always emits it under tag 0 and
 * readFrom restores it, so there is no null case.
 */
package norvaria;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Settings the band pushes: its GMT time in seconds.
 * Wire layout, all tags optional on read: 0 gmtTime.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class BatchSettingsInfo extends JceStruct implements Cloneable {
    public int gmtTime = 0;

    public BatchSettingsInfo() {
    }

    public BatchSettingsInfo(int gmtTime) {
        this.gmtTime = gmtTime;
    }

    public String className() {
        return "norvaria.BatchSettingsInfo";
    }

    public String fullClassName() {
        return "norvaria.BatchSettingsInfo";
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
        _ds.display(this.gmtTime, "gmtTime");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.gmtTime, false);
    }

    /**
     * Equal only when gmtTime matches; a null argument gives false before the cast.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        BatchSettingsInfo t = (BatchSettingsInfo) other;
        return JceUtil.equals(this.gmtTime, t.gmtTime);
    }

    /**
     * Every instance hashes to 0; the exception is thrown and caught locally only so that its
     * stack trace is printed on each call.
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

    public int getGmtTime() {
        return gmtTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.gmtTime, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // gmtTime itself is the fallback, so if tag 0 is absent a reused instance keeps its
        // earlier value and a new one keeps 0.
        this.gmtTime = _is.read(this.gmtTime, 0, false);
    }
}
