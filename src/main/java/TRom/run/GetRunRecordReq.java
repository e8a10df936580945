/*
 * Holds a request for run totals, made of two nested info structs from the TRom package and a
 * device type, encoded to and from the JCE tagged binary form. writeTo emits tags 0, 1 and 2 in
 * order, and readFrom reads them back in that order, using static template objects to decode the
 * nested structs. The display, equals and clone methods all cover the same three fields.
 */
package TRom.run;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks for the account's run totals for one RunTrackDeviceType.
 * Wire layout, all tags optional on read: 0 stRomBaseInfo, 1 stAccoutInfo, 2 iDeviceType.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class GetRunRecordReq extends JceStruct implements Cloneable {
    /**
     * Template handed to the stream when decoding tag 0; it is created on the first readFrom and
     * shared by every instance of this class.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    static RomAccountInfo cache_stAccoutInfo;
    /**
     * Null by default, so a fresh request writes no tag 0 until this is set.
     */
    public RomBaseInfo stRomBaseInfo = null;
    public RomAccountInfo stAccoutInfo = null;
    public int iDeviceType = 0;

    public GetRunRecordReq() {
    }

    public GetRunRecordReq(RomBaseInfo stRomBaseInfo, RomAccountInfo stAccoutInfo, int iDeviceType) {
        this.stRomBaseInfo = stRomBaseInfo;
        this.stAccoutInfo = stAccoutInfo;
        this.iDeviceType = iDeviceType;
    }

    public String className() {
        return "TRom.run.GetRunRecordReq";
    }

    public String fullClassName() {
        return "TRom.run.GetRunRecordReq";
    }

    /**
     * Object.clone copies the references, so the clone and this request share the same RomBaseInfo
     * and RomAccountInfo objects.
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
        _ds.display(this.stRomBaseInfo, "stRomBaseInfo");
        _ds.display(this.stAccoutInfo, "stAccoutInfo");
        _ds.display(this.iDeviceType, "iDeviceType");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.stRomBaseInfo, true);
        _ds.displaySimple(this.stAccoutInfo, true);
        _ds.displaySimple(this.iDeviceType, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Compares the two structs and then the device type, in tag order; a null argument gives
        // false.
        GetRunRecordReq t = (GetRunRecordReq) other;
        return JceUtil.equals(this.stRomBaseInfo, t.stRomBaseInfo)
                && JceUtil.equals(this.stAccoutInfo, t.stAccoutInfo)
                && JceUtil.equals(this.iDeviceType, t.iDeviceType);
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

    public RomBaseInfo getStRomBaseInfo() {
        return stRomBaseInfo;
    }

    public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
        this.stRomBaseInfo = stRomBaseInfo;
    }

    public RomAccountInfo getStAccoutInfo() {
        return stAccoutInfo;
    }

    public void setStAccoutInfo(RomAccountInfo stAccoutInfo) {
        this.stAccoutInfo = stAccoutInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Example: a request with only stRomBaseInfo set and device type 2 writes tag 0 and tag 2,
        // and leaves out tag 1.
        if (this.stRomBaseInfo != null) {
            _os.write(this.stRomBaseInfo, 0);
        }
        if (this.stAccoutInfo != null) {
            _os.write(this.stAccoutInfo, 1);
        }
        _os.write(this.iDeviceType, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The template is built lazily on the first decode, so this check runs on every call but
        // allocates only once.
        if (cache_stRomBaseInfo == null) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        this.stRomBaseInfo = (RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false);
        if (cache_stAccoutInfo == null) {
            cache_stAccoutInfo = new RomAccountInfo();
        }
        this.stAccoutInfo = (RomAccountInfo) _is.read(cache_stAccoutInfo, 1, false);
        // The current value is the fallback, so a missing tag 2 leaves iDeviceType unchanged.
        this.iDeviceType = _is.read(this.iDeviceType, 2, false);
    }
}
