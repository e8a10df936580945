/*
 * Builds an account request as a JCE struct: a RomBaseInfo at tag 0, a RomAccountInfo at tag 1, an
 * action type code at tag 2 and a map from integer data type to integer switch value at tag 3.
 * readFrom and writeTo share these tags and must stay aligned. The nested structs and the map are
 * decoded from static templates that are created lazily on the first read and shared by all
 * instances. The action type starts as the value of E_ROM_ACCOUNT_ACT_CHECK, so an object whose
 * eActType is never set sends that code.
 */
package TRom.privivo;

import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class RomAccountReq extends JceStruct implements Cloneable {
    static int cacheEActType;
    /**
     * Template for tag 3: the single entry 0 to 0 marks both keys and values as ints for the
     * decoder.
     */
    static Map<Integer, Integer> cacheMSwitchByDataType;
    /**
     * Template for tag 1, telling the stream which struct type to build.
     */
    static TRom.RomAccountInfo cacheStRomAccountInfo;
    /**
     * Template for tag 0, used the same way as the account-info template.
     */
    static RomBaseInfo cacheStRomBaseInfo;
    public RomBaseInfo stRomBaseInfo = null;
    public TRom.RomAccountInfo stRomAccountInfo = null;
    /**
     * Held as the enum's int value rather than the enum itself, so tag 2 carries a plain int on
     * the wire.
     */
    public int eActType = TRom.E_ROM_ACCOUNT_ACT_TYPE.E_ROM_ACCOUNT_ACT_CHECK.value();
    public Map<Integer, Integer> mSwitchByDataType = null;

    public RomAccountReq() {
    }

    /**
     * All references are stored as given, so the caller's map and structs stay shared with this
     * request.
     */
    public RomAccountReq(RomBaseInfo stRomBaseInfo, TRom.RomAccountInfo stRomAccountInfo, int eActType, Map<Integer, Integer> mSwitchByDataType) {
        this.stRomBaseInfo = stRomBaseInfo;
        this.stRomAccountInfo = stRomAccountInfo;
        this.eActType = eActType;
        this.mSwitchByDataType = mSwitchByDataType;
    }

    public String className() {
        return "privivo.RomAccountReq";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stRomBaseInfo, "stRomBaseInfo");
        _ds.display(this.stRomAccountInfo, "stRomAccountInfo");
        _ds.display(this.eActType, "eActType");
        _ds.display(this.mSwitchByDataType, "mSwitchByDataType");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stRomBaseInfo, true);
        _ds.displaySimple(this.stRomAccountInfo, true);
        _ds.displaySimple(this.eActType, true);
        _ds.displaySimple(this.mSwitchByDataType, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        RomAccountReq t = (RomAccountReq) o;
        if (JceUtil.equals(this.stRomBaseInfo, t.stRomBaseInfo) && JceUtil.equals(this.stRomAccountInfo, t.stRomAccountInfo) && JceUtil.equals(this.eActType, t.eActType) && JceUtil.equals(this.mSwitchByDataType, t.mSwitchByDataType)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "privivo.RomAccountReq";
    }

    public int getEActType() {
        return this.eActType;
    }

    public Map<Integer, Integer> getMSwitchByDataType() {
        return this.mSwitchByDataType;
    }

    public TRom.RomAccountInfo getStRomAccountInfo() {
        return this.stRomAccountInfo;
    }

    public RomBaseInfo getStRomBaseInfo() {
        return this.stRomBaseInfo;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads tags 0 to 3 in order, and all are optional. A missing tag 2 leaves eActType at its
     * current value, which is the check action on a fresh object.
     */
    public void readFrom(JceInputStream _is) {
        if (cacheStRomBaseInfo == null) {
            cacheStRomBaseInfo = new RomBaseInfo();
        }
        this.stRomBaseInfo = (RomBaseInfo) _is.read(cacheStRomBaseInfo, 0, false);
        if (cacheStRomAccountInfo == null) {
            cacheStRomAccountInfo = new TRom.RomAccountInfo();
        }
        this.stRomAccountInfo = (TRom.RomAccountInfo) _is.read(cacheStRomAccountInfo, 1, false);
        this.eActType = _is.read(this.eActType, 2, false);
        // The map template is created once and reused for every later decode.
        if (cacheMSwitchByDataType == null) {
            cacheMSwitchByDataType = new HashMap<>();
            cacheMSwitchByDataType.put(0, 0);
        }
        this.mSwitchByDataType = (Map) _is.read(cacheMSwitchByDataType, 3, false);
    }

    public void setEActType(int eActType) {
        this.eActType = eActType;
    }

    public void setMSwitchByDataType(Map<Integer, Integer> mSwitchByDataType) {
        this.mSwitchByDataType = mSwitchByDataType;
    }

    public void setStRomAccountInfo(TRom.RomAccountInfo stRomAccountInfo) {
        this.stRomAccountInfo = stRomAccountInfo;
    }

    public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
        this.stRomBaseInfo = stRomBaseInfo;
    }

    /**
     * eActType is always written. Base info, account info and the map are written only when
     * non-null, so the receiver sees null ones as absent tags.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.stRomBaseInfo != null) {
            _os.write(this.stRomBaseInfo, 0);
        }
        if (this.stRomAccountInfo != null) {
            _os.write(this.stRomAccountInfo, 1);
        }
        _os.write(this.eActType, 2);
        if (this.mSwitchByDataType != null) {
            _os.write(this.mSwitchByDataType, 3);
        }
    }
}
