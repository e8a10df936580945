/*
 * Serializes a ride-list query as one string and three ints under tags 0 to 3, with writeTo and
 * readFrom on matching tags. Only position has a getter and setter; sort_type, page_size and
 * page_index are reached through the public fields or the four-argument constructor. equals
 * compares all four fields through JceUtil.
 */
package TRom.privivo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks for a page of rides, starting at the position a previous GetRideListRsp returned (empty: from the start).
 * Wire layout, all tags optional on read: 0 position, 1 sort_type, 2 page_size, 3 page_index.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class GetRideListReq extends JceStruct implements Cloneable {
    /**
     * Defaults to empty; setting it to null makes writeTo omit tag 0 rather than send an empty
     * string.
     */
    public String position = "";
    public int sort_type = 0;
    public int page_size = 0;
    public int page_index = 0;

    public GetRideListReq() {
    }

    /**
     * Stores values as given; no check keeps page_size or page_index non-negative.
     */
    public GetRideListReq(String position, int sort_type, int page_size, int page_index) {
        this.position = position;
        this.sort_type = sort_type;
        this.page_size = page_size;
        this.page_index = page_index;
    }

    public String className() {
        return "TRom.privivo.GetRideListReq";
    }

    public String fullClassName() {
        return "TRom.privivo.GetRideListReq";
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
        _ds.display(this.position, "position");
        _ds.display(this.sort_type, "sort_type");
        _ds.display(this.page_size, "page_size");
        _ds.display(this.page_index, "page_index");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // True after the first three fields and false after page_index, so separators fall only
        // between values.
        _ds.displaySimple(this.position, true);
        _ds.displaySimple(this.sort_type, true);
        _ds.displaySimple(this.page_size, true);
        _ds.displaySimple(this.page_index, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        GetRideListReq t = (GetRideListReq) other;
        return JceUtil.equals(this.position, t.position)
                && JceUtil.equals(this.sort_type, t.sort_type)
                && JceUtil.equals(this.page_size, t.page_size)
                && JceUtil.equals(this.page_index, t.page_index);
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.position != null) {
            _os.write(this.position, 0);
        }
        _os.write(this.sort_type, 1);
        _os.write(this.page_size, 2);
        _os.write(this.page_index, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // position comes from readString, while the ints keep their current values as defaults if
        // their tags are absent.
        this.position = _is.readString(0, false);
        this.sort_type = _is.read(this.sort_type, 1, false);
        this.page_size = _is.read(this.page_size, 2, false);
        this.page_index = _is.read(this.page_index, 3, false);
    }
}
