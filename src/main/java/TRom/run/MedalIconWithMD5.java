/*
 * Holds a medal icon location and its checksum as two strings and moves them to and from the JCE
 * tagged binary form. writeTo writes tags 0 and 1 when the strings are non-null, and readFrom
 * reads them back in that order.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Where a medal icon is, and the MD5 of its file.
 * Wire layout, all tags optional on read: 0 sUrl, 1 sMD5.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class MedalIconWithMD5 extends JceStruct implements Cloneable {
    /**
     * Both start as empty strings, so a new icon writes both tags, empty, unless a field is set to
     * null.
     */
    public String sUrl = "";
    public String sMD5 = "";

    public MedalIconWithMD5() {
    }

    public MedalIconWithMD5(String sUrl, String sMD5) {
        this.sUrl = sUrl;
        this.sMD5 = sMD5;
    }

    public String className() {
        return "TRom.run.MedalIconWithMD5";
    }

    public String fullClassName() {
        return "TRom.run.MedalIconWithMD5";
    }

    /**
     * The fields are immutable strings, so the copy from Object.clone is independent of this
     * object.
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
        _ds.display(this.sUrl, "sUrl");
        _ds.display(this.sMD5, "sMD5");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.sUrl, true);
        _ds.displaySimple(this.sMD5, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Both strings must match through JceUtil; a null argument gives false.
        MedalIconWithMD5 t = (MedalIconWithMD5) other;
        return JceUtil.equals(this.sUrl, t.sUrl)
                && JceUtil.equals(this.sMD5, t.sMD5);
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
        // Example: MedalIconWithMD5(url, null) writes only tag 0, while one built with the
        // no-argument constructor writes both tags holding empty strings.
        if (this.sUrl != null) {
            _os.write(this.sUrl, 0);
        }
        if (this.sMD5 != null) {
            _os.write(this.sMD5, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sUrl = _is.readString(0, false);
        this.sMD5 = _is.readString(1, false);
    }
}
