/*
 * Holds the reply for one run detail, a return code and an optional RunTrackData, and moves it to
 * and from the JCE tagged binary form. writeTo writes tag 0 every time and tag 1 only when data is
 * present. readFrom reads both in that order, using a static template for the nested struct.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Detail of one asked-for run; iRetCode is an E_RUNTRACK_RETCODE value.
 * Wire layout, all tags optional on read: 0 iRetCode, 1 stRunTrackData.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class GetRunTrackDetailRspItem extends JceStruct implements Cloneable {
    /**
     * Template passed to the stream for tag 1; it is built on the first readFrom and then shared
     * by all items.
     */
    static RunTrackData cache_stRunTrackData;
    public int iRetCode = 0;
    /**
     * Null until set or decoded, which lets an item carry a return code alone.
     */
    public RunTrackData stRunTrackData = null;

    public GetRunTrackDetailRspItem() {
    }

    public GetRunTrackDetailRspItem(int iRetCode, RunTrackData stRunTrackData) {
        this.iRetCode = iRetCode;
        this.stRunTrackData = stRunTrackData;
    }

    public String className() {
        return "TRom.run.GetRunTrackDetailRspItem";
    }

    public String fullClassName() {
        return "TRom.run.GetRunTrackDetailRspItem";
    }

    /**
     * The shallow copy from Object.clone shares the RunTrackData object, so a change to it shows
     * through both items.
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
        _ds.display(this.iRetCode, "iRetCode");
        _ds.display(this.stRunTrackData, "stRunTrackData");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.iRetCode, true);
        _ds.displaySimple(this.stRunTrackData, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Compares the fields one by one through JceUtil; a null argument gives false.
        GetRunTrackDetailRspItem t = (GetRunTrackDetailRspItem) other;
        return JceUtil.equals(this.iRetCode, t.iRetCode)
                && JceUtil.equals(this.stRunTrackData, t.stRunTrackData);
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

    public int getIRetCode() {
        return iRetCode;
    }

    public void setIRetCode(int iRetCode) {
        this.iRetCode = iRetCode;
    }

    public RunTrackData getStRunTrackData() {
        return stRunTrackData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Example: an item with iRetCode -1 and null data writes just tag 0, so a reader sees a
        // return code and no track.
        _os.write(this.iRetCode, 0);
        if (this.stRunTrackData != null) {
            _os.write(this.stRunTrackData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iRetCode = _is.read(this.iRetCode, 0, false);
        // Because creation is lazy, the first decode allocates the template and later decodes
        // reuse it.
        if (cache_stRunTrackData == null) {
            cache_stRunTrackData = new RunTrackData();
        }
        this.stRunTrackData = (RunTrackData) _is.read(cache_stRunTrackData, 1, false);
    }
}
