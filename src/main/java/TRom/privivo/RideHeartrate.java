/*
 * Holds heart-rate figures for one ride as a JCE struct: minimum, maximum and average rates plus a
 * list of integer samples, under tags 0 to 3. RideTrack decodes it as its tag 7 field by passing a
 * shared RideHeartrate template to the stream, which then runs readFrom here. writeTo and readFrom
 * use the same tag numbers and must stay aligned. The rates are stored as given; nothing here
 * checks that min_rate is at most avg_rate or that avg_rate is at most max_rate.
 */
package TRom.privivo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RideHeartrate extends JceStruct implements Cloneable {
    /**
     * Shared template for tag 3: its single Integer 0 marks the list elements as ints for the
     * decoder. It is created on the first readFrom and reused afterwards.
     */
    static ArrayList<Integer> cachePointList;
    public int min_rate = 0;
    public int max_rate = 0;
    public int avg_rate = 0;
    public ArrayList<Integer> point_list = null;

    public RideHeartrate() {
    }

    public RideHeartrate(int min_rate, int max_rate, int avg_rate, ArrayList<Integer> point_list) {
        this.min_rate = min_rate;
        this.max_rate = max_rate;
        this.avg_rate = avg_rate;
        this.point_list = point_list;
    }

    /**
     * This method and fullClassName return the same string, which has no leading TRom segment.
     */
    public String className() {
        return "privivo.RideHeartrate";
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
        _ds.display(this.min_rate, "min_rate");
        _ds.display(this.max_rate, "max_rate");
        _ds.display(this.avg_rate, "avg_rate");
        _ds.display(this.point_list, "point_list");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.min_rate, true);
        _ds.displaySimple(this.max_rate, true);
        _ds.displaySimple(this.avg_rate, true);
        _ds.displaySimple(this.point_list, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        RideHeartrate t = (RideHeartrate) o;
        if (JceUtil.equals(this.min_rate, t.min_rate) && JceUtil.equals(this.max_rate, t.max_rate) && JceUtil.equals(this.avg_rate, t.avg_rate) && JceUtil.equals(this.point_list, t.point_list)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "privivo.RideHeartrate";
    }

    public int getAvg_rate() {
        return this.avg_rate;
    }

    public int getMax_rate() {
        return this.max_rate;
    }

    public int getMin_rate() {
        return this.min_rate;
    }

    public ArrayList<Integer> getPoint_list() {
        return this.point_list;
    }

    /**
     * Every call prints the stack trace of a locally thrown exception and returns 0, so all
     * instances give the same hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The three rates are optional and use their current values as defaults, so a message without
     * tag 2 keeps avg_rate unchanged, for example 0 on a freshly built object.
     */
    public void readFrom(JceInputStream _is) {
        this.min_rate = _is.read(this.min_rate, 0, false);
        this.max_rate = _is.read(this.max_rate, 1, false);
        this.avg_rate = _is.read(this.avg_rate, 2, false);
        if (cachePointList == null) {
            cachePointList = new ArrayList<>();
            cachePointList.add(0);
        }
        this.point_list = (ArrayList) _is.read(cachePointList, 3, false);
    }

    public void setAvg_rate(int avg_rate) {
        this.avg_rate = avg_rate;
    }

    public void setMax_rate(int max_rate) {
        this.max_rate = max_rate;
    }

    public void setMin_rate(int min_rate) {
        this.min_rate = min_rate;
    }

    public void setPoint_list(ArrayList<Integer> point_list) {
        this.point_list = point_list;
    }

    /**
     * The rates are always written, even when 0. point_list is written only when non-null, so an
     * empty list is sent but a null one is absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.min_rate, 0);
        _os.write(this.max_rate, 1);
        _os.write(this.avg_rate, 2);
        if (this.point_list != null) {
            _os.write(this.point_list, 3);
        }
    }
}
