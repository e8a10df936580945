/*
 * Serializes the client identity as a two-string JCE struct: writeTo and readFrom use tags 0 and 1
 * in matching order, display and displaySimple render the pair, and equals compares both strings
 * through JceUtil.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Client identity sent with every server request: device GUID and client version string.
 * Wire layout, all tags optional on read: 0 sGUID, 1 sQUA.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RomBaseInfo extends JceStruct implements Cloneable {
    public String sGUID = "";
    public String sQUA = "";

    public RomBaseInfo() {
    }

    /**
     * Stores the strings as given; either may be null, and writeTo handles that by omitting that
     * tag.
     */
    public RomBaseInfo(String sGUID, String sQUA) {
        this.sGUID = sGUID;
        this.sQUA = sQUA;
    }

    public String className() {
        return "TRom.RomBaseInfo";
    }

    public String fullClassName() {
        return "TRom.RomBaseInfo";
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
        _ds.display(this.sGUID, "sGUID");
        _ds.display(this.sQUA, "sQUA");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        // The true flag after sGUID puts a separator between the two values, while false after
        // sQUA leaves none trailing.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.sGUID, true);
        _ds.displaySimple(this.sQUA, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RomBaseInfo t = (RomBaseInfo) other;
        return JceUtil.equals(this.sGUID, t.sGUID)
                && JceUtil.equals(this.sQUA, t.sQUA);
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

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sGUID != null) {
            _os.write(this.sGUID, 0);
        }
        if (this.sQUA != null) {
            _os.write(this.sQUA, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both tags are read as optional, so a stream lacking either one still decodes.
        this.sGUID = _is.readString(0, false);
        this.sQUA = _is.readString(1, false);
    }
}
