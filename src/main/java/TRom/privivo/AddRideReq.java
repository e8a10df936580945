/*
 * Wraps a single RideTrack struct under tag 0: writeTo writes it only when set, readFrom decodes
 * it using a shared static RideTrack to pick the struct overload of read and casts the result
 * back, and with no getter or setter, callers use the public field or the constructor.
 */
package TRom.privivo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Uploads one ride.
 * Wire layout, all tags optional on read: 0 track.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class AddRideReq extends JceStruct implements Cloneable {
    /**
     * Only passed to read to select the struct overload; it is created once on the first readFrom
     * and shared by all instances.
     */
    static RideTrack cache_track;
    /**
     * Null by default, so a new request writes no field at all.
     */
    public RideTrack track = null;

    public AddRideReq() {
    }

    public AddRideReq(RideTrack track) {
        this.track = track;
    }

    public String className() {
        return "TRom.privivo.AddRideReq";
    }

    public String fullClassName() {
        return "TRom.privivo.AddRideReq";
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
        _ds.display(this.track, "track");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.track, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        AddRideReq t = (AddRideReq) other;
        return JceUtil.equals(this.track, t.track);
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
        // A null track leaves tag 0 out entirely.
        if (this.track != null) {
            _os.write(this.track, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_track == null) {
            cache_track = new RideTrack();
        }
        // Whatever read returns, cast to RideTrack, replaces track.
        this.track = (RideTrack) _is.read(cache_track, 0, false);
    }
}
