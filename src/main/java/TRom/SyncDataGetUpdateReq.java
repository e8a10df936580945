/*
 * Serializes an update query as an int type under tag 0 and a long time under tag 1: writeTo and
 * readFrom use matching tags, getters and setters touch the same public fields, display and
 * displaySimple render them, and equals compares both through JceUtil.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks for the data of one type changed after lLastTime.
 * Wire layout, all tags optional on read: 0 eType, 1 lLastTime.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class SyncDataGetUpdateReq extends JceStruct implements Cloneable {
    public int eType = 0;
    public long lLastTime = 0L;

    public SyncDataGetUpdateReq() {
    }

    /**
     * lLastTime is a long, so the long overloads of write and read carry it; an int argument
     * passed here is widened without loss.
     */
    public SyncDataGetUpdateReq(int eType, long lLastTime) {
        this.eType = eType;
        this.lLastTime = lLastTime;
    }

    public String className() {
        return "TRom.SyncDataGetUpdateReq";
    }

    public String fullClassName() {
        return "TRom.SyncDataGetUpdateReq";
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
        _ds.display(this.eType, "eType");
        _ds.display(this.lLastTime, "lLastTime");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.lLastTime, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        SyncDataGetUpdateReq t = (SyncDataGetUpdateReq) other;
        // Equal only when both the type and the time match.
        return JceUtil.equals(this.eType, t.eType)
                && JceUtil.equals(this.lLastTime, t.lLastTime);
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

    public int getEType() {
        return eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public long getLLastTime() {
        return lLastTime;
    }

    public void setLLastTime(long lLastTime) {
        this.lLastTime = lLastTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eType, 0);
        _os.write(this.lLastTime, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eType = _is.read(this.eType, 0, false);
        this.lLastTime = _is.read(this.lLastTime, 1, false);
    }
}
