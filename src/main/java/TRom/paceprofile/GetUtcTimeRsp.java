/*
 * Serializes a pair of long times under tags 0 and 1: writeTo and readFrom use matching tags,
 * display and displaySimple render both values, equals compares them, and with no getters or
 * setters, callers use the public fields directly.
 */
package TRom.paceprofile;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Server UTC time and the client time sent with the request, both in seconds.
 * Wire layout, all tags optional on read: 0 utc_time, 1 client_time.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class GetUtcTimeRsp extends JceStruct implements Cloneable {
    public long utc_time = 0L;
    public long client_time = 0L;

    public GetUtcTimeRsp() {
    }

    /**
     * Stores both longs as given; no unit conversion is done here.
     */
    public GetUtcTimeRsp(long utc_time, long client_time) {
        this.utc_time = utc_time;
        this.client_time = client_time;
    }

    public String className() {
        return "TRom.paceprofile.GetUtcTimeRsp";
    }

    public String fullClassName() {
        return "TRom.paceprofile.GetUtcTimeRsp";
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
        // Labels each value with its field name, utc_time first, matching tag order.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.utc_time, "utc_time");
        _ds.display(this.client_time, "client_time");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.utc_time, true);
        _ds.displaySimple(this.client_time, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        GetUtcTimeRsp t = (GetUtcTimeRsp) other;
        return JceUtil.equals(this.utc_time, t.utc_time)
                && JceUtil.equals(this.client_time, t.client_time);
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
        // Both longs are written unconditionally, so a reader sees tags 0 and 1 even when a value
        // is 0.
        _os.write(this.utc_time, 0);
        _os.write(this.client_time, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each field's current value is the default if its tag is absent; both tags are optional.
        this.utc_time = _is.read(this.utc_time, 0, false);
        this.client_time = _is.read(this.client_time, 1, false);
    }
}
