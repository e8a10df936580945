/*
 * Serializes one timestamped byte payload as a JCE struct: lTime travels under tag 0 and vData
 * under tag 1 in both writeTo and readFrom, readFrom uses a shared static array to pick the
 * byte-array overload of read, and since the payload has no getter or setter, callers reach it
 * through the public field or the two-argument constructor.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One piece of synced data: its time and its encoded bytes.
 * Wire layout, all tags optional on read: 0 lTime, 1 vData.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class SyncData extends JceStruct implements Cloneable {
    /**
     * Only passed to read so that the byte-array overload is chosen; it is built lazily on the
     * first readFrom and shared by every instance.
     */
    static byte[] cache_vData;
    public long lTime = 0L;
    public byte[] vData = null;

    public SyncData() {
    }

    /**
     * Keeps the array reference as given, so later writes to the caller's array show up in this
     * struct.
     */
    public SyncData(long lTime, byte[] vData) {
        this.lTime = lTime;
        this.vData = vData;
    }

    public String className() {
        return "TRom.SyncData";
    }

    public String fullClassName() {
        return "TRom.SyncData";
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
        _ds.display(this.lTime, "lTime");
        _ds.display(this.vData, "vData");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.lTime, true);
        _ds.displaySimple(this.vData, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        SyncData t = (SyncData) other;
        return JceUtil.equals(this.lTime, t.lTime)
                && JceUtil.equals(this.vData, t.vData);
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

    public long getLTime() {
        return lTime;
    }

    public void setLTime(long lTime) {
        this.lTime = lTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lTime, 0);
        if (this.vData != null) {
            _os.write(this.vData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lTime = _is.read(this.lTime, 0, false);
        // The null check creates the type hint once; the array that read returns is what replaces
        // vData.
        if (cache_vData == null) {
            cache_vData = new byte[1];
        }
        this.vData = _is.read(cache_vData, 1, false);
    }
}
