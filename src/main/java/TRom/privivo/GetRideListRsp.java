/*
 * Carries a paged list of ride tracks as a JCE struct: readFrom fills ret, has_more, position and
 * data_list from tags 0 to 3, and writeTo emits them under the same tags, so the two methods must
 * change together to keep the wire layout. Each RideTrack in data_list is decoded through
 * RideTrack.readFrom, which in turn decodes its RideHeartrate, so one read walks the whole tree. A
 * static one-element template list, built lazily and shared by every instance, tells the stream
 * which element type to decode.
 */
package TRom.privivo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRideListRsp extends JceStruct implements Cloneable {
    /**
     * Template only: its single RideTrack tells the stream which element type to decode for tag 3.
     */
    static ArrayList<RideTrack> cacheDataList;
    public int ret = 0;
    public int has_more = 0;
    public String position = "";
    public ArrayList<RideTrack> data_list = null;

    public GetRideListRsp() {
    }

    public GetRideListRsp(int ret, int has_more, String position, ArrayList<RideTrack> data_list) {
        this.ret = ret;
        this.has_more = has_more;
        this.position = position;
        this.data_list = data_list;
    }

    public String className() {
        return "TRom.privivo.GetRideListRsp";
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
        _ds.display(this.ret, "ret");
        _ds.display(this.has_more, "has_more");
        _ds.display(this.position, "position");
        _ds.display(this.data_list, "data_list");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.has_more, true);
        _ds.displaySimple(this.position, true);
        _ds.displaySimple(this.data_list, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GetRideListRsp t = (GetRideListRsp) o;
        if (JceUtil.equals(this.ret, t.ret) && JceUtil.equals(this.has_more, t.has_more) && JceUtil.equals(this.position, t.position) && JceUtil.equals(this.data_list, t.data_list)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "TRom.privivo.GetRideListRsp";
    }

    public ArrayList<RideTrack> getData_list() {
        return this.data_list;
    }

    public int getHas_more() {
        return this.has_more;
    }

    public String getPosition() {
        return this.position;
    }

    public int getRet() {
        return this.ret;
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
     * Every field is optional (the false flag). ret and has_more pass their current value as the
     * default, so a stream lacking tag 1 leaves has_more at 0 on a fresh object. position and
     * data_list instead take whatever the stream returns, replacing their initial values.
     */
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, false);
        this.has_more = _is.read(this.has_more, 1, false);
        this.position = _is.readString(2, false);
        // Built on the first decode and then reused by every later read of any instance.
        if (cacheDataList == null) {
            cacheDataList = new ArrayList<>();
            cacheDataList.add(new RideTrack());
        }
        this.data_list = (ArrayList) _is.read(cacheDataList, 3, false);
    }

    public void setData_list(ArrayList<RideTrack> data_list) {
        this.data_list = data_list;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Tags here must match readFrom one for one.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        _os.write(this.has_more, 1);
        // Null fields are skipped rather than written, so a reader sees tag 2 or 3 as absent; ret
        // and has_more are primitives and are always written.
        if (this.position != null) {
            _os.write(this.position, 2);
        }
        if (this.data_list != null) {
            _os.write(this.data_list, 3);
        }
    }
}
