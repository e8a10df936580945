/*
 * Wraps a single int run state for the JCE stream, written under tag 0 on every call and read back
 * from it.
 */
package norvaria;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Run state pushed by the band: 1 started, 2 stopped.
 * Wire layout, all tags optional on read: 0 state.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RunStateArg extends JceStruct implements Cloneable {
    /**
     * Any int is accepted by the constructor, the setter and readFrom; nothing here limits it to
     * the two documented values, and 0 is the default before anything is set.
     */
    public int state = 0;

    public RunStateArg() {
    }

    public RunStateArg(int state) {
        this.state = state;
    }

    public String className() {
        return "norvaria.RunStateArg";
    }

    public String fullClassName() {
        return "norvaria.RunStateArg";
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
        _ds.display(this.state, "state");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.state, false);
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when state matches; null gives false.
        if (other == null) {
            return false;
        }
        RunStateArg t = (RunStateArg) other;
        return JceUtil.equals(this.state, t.state);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0; the exception exists only to print a stack trace.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.state, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // state is its own fallback, so with tag 0 absent a fresh instance reads as 0, which is
        // neither documented value.
        this.state = _is.read(this.state, 0, false);
    }
}
