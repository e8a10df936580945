/*
 * Holds a paged request for run tracks, made of two nested info structs and five scalar settings,
 * and moves it to and from the JCE tagged binary form. writeTo emits tags 0 to 6 in ascending
 * order and skips only the structs when they are null. readFrom reads the same tags in the same
 * order and decodes the structs through static templates shared by all instances. The constructor,
 * display, displaySimple and equals all take the seven fields in that same tag order.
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
 * Asks for at most lMaxNum runs. lStartTimeStamp 0 starts from the newest run, otherwise the page starts at that time.
 * Wire layout, all tags optional on read: 0 stRomBaseInfo, 1 stAccoutInfo, 2 lMaxNum, 3 lStartTimeStamp, 4 bDesc, 5 iIsKeepAlive, 6 iReqType.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class GetRunTrackListReq extends JceStruct implements Cloneable {
    /**
     * Templates for tags 0 and 1, created on the first readFrom and reused afterwards by every
     * request.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    static RomAccountInfo cache_stAccoutInfo;
    public RomBaseInfo stRomBaseInfo = null;
    public RomAccountInfo stAccoutInfo = null;
    /**
     * Both longs default to 0 and are always written, so a request built with the no-argument
     * constructor sends 0 in tags 2 and 3.
     */
    public long lMaxNum = 0L;
    public long lStartTimeStamp = 0L;
    public boolean bDesc = false;
    public int iIsKeepAlive = 0;
    public int iReqType = 0;

    public GetRunTrackListReq() {
    }

    /**
     * Arguments follow tag order 0 to 6, and the two structs are stored by reference as given.
     */
    public GetRunTrackListReq(RomBaseInfo stRomBaseInfo, RomAccountInfo stAccoutInfo, long lMaxNum, long lStartTimeStamp, boolean bDesc, int iIsKeepAlive, int iReqType) {
        this.stRomBaseInfo = stRomBaseInfo;
        this.stAccoutInfo = stAccoutInfo;
        this.lMaxNum = lMaxNum;
        this.lStartTimeStamp = lStartTimeStamp;
        this.bDesc = bDesc;
        this.iIsKeepAlive = iIsKeepAlive;
        this.iReqType = iReqType;
    }

    public String className() {
        return "TRom.run.GetRunTrackListReq";
    }

    public String fullClassName() {
        return "TRom.run.GetRunTrackListReq";
    }

    /**
     * Object.clone copies the struct references, so a clone shares stRomBaseInfo and stAccoutInfo
     * with this request.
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
        _ds.display(this.lMaxNum, "lMaxNum");
        _ds.display(this.lStartTimeStamp, "lStartTimeStamp");
        _ds.display(this.bDesc, "bDesc");
        _ds.display(this.iIsKeepAlive, "iIsKeepAlive");
        _ds.display(this.iReqType, "iReqType");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.stRomBaseInfo, true);
        _ds.displaySimple(this.stAccoutInfo, true);
        _ds.displaySimple(this.lMaxNum, true);
        _ds.displaySimple(this.lStartTimeStamp, true);
        _ds.displaySimple(this.bDesc, true);
        _ds.displaySimple(this.iIsKeepAlive, true);
        // Only the last field passes false, so no separator follows iReqType.
        _ds.displaySimple(this.iReqType, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // All seven fields must match, compared in tag order through JceUtil; a null argument
        // gives false.
        GetRunTrackListReq t = (GetRunTrackListReq) other;
        return JceUtil.equals(this.stRomBaseInfo, t.stRomBaseInfo)
                && JceUtil.equals(this.stAccoutInfo, t.stAccoutInfo)
                && JceUtil.equals(this.lMaxNum, t.lMaxNum)
                && JceUtil.equals(this.lStartTimeStamp, t.lStartTimeStamp)
                && JceUtil.equals(this.bDesc, t.bDesc)
                && JceUtil.equals(this.iIsKeepAlive, t.iIsKeepAlive)
                && JceUtil.equals(this.iReqType, t.iReqType);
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
        // Example: a request with both structs null, lMaxNum 20, lStartTimeStamp 0 and bDesc true
        // writes tags 2 to 6 only, including the 0 for the start time.
        if (this.stRomBaseInfo != null) {
            _os.write(this.stRomBaseInfo, 0);
        }
        if (this.stAccoutInfo != null) {
            _os.write(this.stAccoutInfo, 1);
        }
        _os.write(this.lMaxNum, 2);
        _os.write(this.lStartTimeStamp, 3);
        _os.write(this.bDesc, 4);
        _os.write(this.iIsKeepAlive, 5);
        _os.write(this.iReqType, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // This template check runs on every decode but allocates only once for the class.
        if (cache_stRomBaseInfo == null) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        this.stRomBaseInfo = (RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false);
        if (cache_stAccoutInfo == null) {
            cache_stAccoutInfo = new RomAccountInfo();
        }
        this.stAccoutInfo = (RomAccountInfo) _is.read(cache_stAccoutInfo, 1, false);
        // Each scalar read passes its current value as the fallback, so a missing tag leaves that
        // field as it was.
        this.lMaxNum = _is.read(this.lMaxNum, 2, false);
        this.lStartTimeStamp = _is.read(this.lStartTimeStamp, 3, false);
        this.bDesc = _is.read(this.bDesc, 4, false);
        this.iIsKeepAlive = _is.read(this.iIsKeepAlive, 5, false);
        this.iReqType = _is.read(this.iReqType, 6, false);
    }
}
