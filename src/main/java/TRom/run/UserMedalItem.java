/*
 * Records which medal a user holds and when it was earned, as a two-field JCE struct written and
 * read under tags 0 and 1. It also has log display helpers and a field-by-field equals.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A medal of the user and when it was won (ms).
 * Wire layout, all tags optional on read: 0 iMedalId, 1 lTime.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class UserMedalItem extends JceStruct implements Cloneable {
    public int iMedalId = 0;
    public long lTime = 0L;

    public UserMedalItem() {
    }

    public UserMedalItem(int iMedalId, long lTime) {
        this.iMedalId = iMedalId;
        this.lTime = lTime;
    }

    public String className() {
        return "TRom.run.UserMedalItem";
    }

    public String fullClassName() {
        return "TRom.run.UserMedalItem";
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
        _ds.display(this.iMedalId, "iMedalId");
        _ds.display(this.lTime, "lTime");
    }

    /**
     * Both values are emitted bare. iMedalId passes true for the separator flag and lTime, the
     * last, passes false.
     */
    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.iMedalId, true);
        _ds.displaySimple(this.lTime, false);
    }

    /**
     * Compares both fields through JceUtil.equals. Null gives false, and any other argument must
     * be a UserMedalItem for the cast to succeed.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        UserMedalItem t = (UserMedalItem) other;
        return JceUtil.equals(this.iMedalId, t.iMedalId)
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

    public int getIMedalId() {
        return iMedalId;
    }

    public void setIMedalId(int iMedalId) {
        this.iMedalId = iMedalId;
    }

    public long getLTime() {
        return lTime;
    }

    public void setLTime(long lTime) {
        this.lTime = lTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iMedalId, 0);
        _os.write(this.lTime, 1);
    }

    /**
     * An absent tag keeps the field's current value, so a new instance reading a stream without
     * these tags stays at medal 0, time 0.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.iMedalId = _is.read(this.iMedalId, 0, false);
        this.lTime = _is.read(this.lTime, 1, false);
    }
}
