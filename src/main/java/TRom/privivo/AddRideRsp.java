/*
 * Serializes an upload result as an int under tag 0 and a long id under tag 1: writeTo and
 * readFrom use matching tags, getters and setters touch the public fields, and equals compares
 * both values through JceUtil.
 */
package TRom.privivo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Result of an upload: the id the server gave the ride.
 * Wire layout, all tags optional on read: 0 ret, 1 track_id.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class AddRideRsp extends JceStruct implements Cloneable {
    public int ret = 0;
    public long track_id = 0L;

    public AddRideRsp() {
    }

    /**
     * Stores both values as given; the int ret and the long track_id go through separate write and
     * read overloads.
     */
    public AddRideRsp(int ret, long track_id) {
        this.ret = ret;
        this.track_id = track_id;
    }

    public String className() {
        return "TRom.privivo.AddRideRsp";
    }

    public String fullClassName() {
        return "TRom.privivo.AddRideRsp";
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
        _ds.display(this.ret, "ret");
        _ds.display(this.track_id, "track_id");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The true flag after ret asks for a separator, while false after track_id leaves none
        // trailing.
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.track_id, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        AddRideRsp t = (AddRideRsp) other;
        // Equal only when both ret and track_id match.
        return JceUtil.equals(this.ret, t.ret)
                && JceUtil.equals(this.track_id, t.track_id);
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

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public long getTrack_id() {
        return track_id;
    }

    public void setTrack_id(long track_id) {
        this.track_id = track_id;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both fields are numbers, so both tags are written every time; a default response writes
        // 0 and 0L.
        _os.write(this.ret, 0);
        _os.write(this.track_id, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current field value as the default for an absent tag, so a fresh
        // instance keeps 0 when a tag is missing.
        this.ret = _is.read(this.ret, 0, false);
        this.track_id = _is.read(this.track_id, 1, false);
    }
}
