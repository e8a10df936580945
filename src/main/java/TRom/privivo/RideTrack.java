/*
 * Describes one recorded ride as a JCE struct with ten tagged fields, from track_id at tag 0 to
 * way_point_list at tag 9. These include a nested RideHeartrate at tag 7, raw extend bytes at tag
 * 8 and a list of RideWayPoint entries. It is the element type of GetRideListRsp.data_list, so
 * each list entry is decoded by readFrom here, which in turn hands heart-rate and way-point data
 * to those types. Three static templates, created lazily on the first read and shared by all
 * instances, tell the stream what shape to decode for the struct, byte-array and list fields.
 * writeTo mirrors readFrom tag for tag.
 */
package TRom.privivo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RideTrack extends JceStruct implements Cloneable {
    /**
     * Template for tag 8: a one-byte array that marks the field as bytes for the decoder.
     */
    static byte[] cacheExtend;
    /**
     * Template for tag 7, telling the stream to decode a RideHeartrate.
     */
    static RideHeartrate cacheHeartrate;
    /**
     * Template for tag 9; its single RideWayPoint marks the element type of the list.
     */
    static ArrayList<RideWayPoint> cacheWayPointList;
    public long track_id = 0;
    public int device_type = 0;
    public String device_id = "";
    public long start_time = 0;
    public long duration = 0;
    public long valid_duration = 0;
    public int calories = 0;
    public RideHeartrate heartrate = null;
    public byte[] extend = null;
    public ArrayList<RideWayPoint> way_point_list = null;

    public RideTrack() {
    }

    /**
     * Stores every argument by reference, including heartrate, extend and way_point_list, so later
     * changes the caller makes to those objects show through this track.
     */
    public RideTrack(long track_id, int device_type, String device_id, long start_time, long duration, long valid_duration, int calories, RideHeartrate heartrate, byte[] extend, ArrayList<RideWayPoint> way_point_list) {
        this.track_id = track_id;
        this.device_type = device_type;
        this.device_id = device_id;
        this.start_time = start_time;
        this.duration = duration;
        this.valid_duration = valid_duration;
        this.calories = calories;
        this.heartrate = heartrate;
        this.extend = extend;
        this.way_point_list = way_point_list;
    }

    public String className() {
        return "TRom.privivo.RideTrack";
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
        _ds.display(this.track_id, "track_id");
        _ds.display(this.device_type, "device_type");
        _ds.display(this.device_id, "device_id");
        _ds.display(this.start_time, "start_time");
        _ds.display(this.duration, "duration");
        _ds.display(this.valid_duration, "valid_duration");
        _ds.display(this.calories, "calories");
        _ds.display(this.heartrate, "heartrate");
        _ds.display(this.extend, "extend");
        _ds.display(this.way_point_list, "way_point_list");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.track_id, true);
        _ds.displaySimple(this.device_type, true);
        _ds.displaySimple(this.device_id, true);
        _ds.displaySimple(this.start_time, true);
        _ds.displaySimple(this.duration, true);
        _ds.displaySimple(this.valid_duration, true);
        _ds.displaySimple(this.calories, true);
        _ds.displaySimple(this.heartrate, true);
        _ds.displaySimple(this.extend, true);
        _ds.displaySimple(this.way_point_list, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        RideTrack t = (RideTrack) o;
        // Two tracks match only when all ten fields match, including the nested heartrate, the
        // byte array and the way-point list.
        if (JceUtil.equals(this.track_id, t.track_id) && JceUtil.equals(this.device_type, t.device_type) && JceUtil.equals(this.device_id, t.device_id) && JceUtil.equals(this.start_time, t.start_time) && JceUtil.equals(this.duration, t.duration) && JceUtil.equals(this.valid_duration, t.valid_duration) && JceUtil.equals(this.calories, t.calories) && JceUtil.equals(this.heartrate, t.heartrate) && JceUtil.equals(this.extend, t.extend) && JceUtil.equals(this.way_point_list, t.way_point_list)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "TRom.privivo.RideTrack";
    }

    public int getCalories() {
        return this.calories;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public int getDevice_type() {
        return this.device_type;
    }

    public long getDuration() {
        return this.duration;
    }

    public byte[] getExtend() {
        return this.extend;
    }

    public RideHeartrate getHeartrate() {
        return this.heartrate;
    }

    public long getStart_time() {
        return this.start_time;
    }

    public long getTrack_id() {
        return this.track_id;
    }

    public long getValid_duration() {
        return this.valid_duration;
    }

    public ArrayList<RideWayPoint> getWay_point_list() {
        return this.way_point_list;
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
     * Reads the fields in tag order 0 to 9, and every one is optional. Numeric fields keep their
     * current value when their tag is missing, so a message carrying only tag 0 yields a track
     * whose duration is still 0 when read into a fresh object.
     */
    public void readFrom(JceInputStream _is) {
        this.track_id = _is.read(this.track_id, 0, false);
        this.device_type = _is.read(this.device_type, 1, false);
        // device_id is replaced by the stream's result rather than defaulting to its current
        // value.
        this.device_id = _is.readString(2, false);
        this.start_time = _is.read(this.start_time, 3, false);
        this.duration = _is.read(this.duration, 4, false);
        this.valid_duration = _is.read(this.valid_duration, 5, false);
        this.calories = _is.read(this.calories, 6, false);
        // Each template is built once, before its first use, and then shared by every later decode
        // of any RideTrack.
        if (cacheHeartrate == null) {
            cacheHeartrate = new RideHeartrate();
        }
        // Decoding this tag runs RideHeartrate.readFrom for the nested struct.
        this.heartrate = (RideHeartrate) _is.read(cacheHeartrate, 7, false);
        if (cacheExtend == null) {
            cacheExtend = new byte[1];
            cacheExtend[0] = 0;
        }
        this.extend = _is.read(cacheExtend, 8, false);
        if (cacheWayPointList == null) {
            cacheWayPointList = new ArrayList<>();
            cacheWayPointList.add(new RideWayPoint());
        }
        // Each decoded list element is a RideWayPoint, as dictated by the template's single entry.
        this.way_point_list = (ArrayList) _is.read(cacheWayPointList, 9, false);
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExtend(byte[] extend) {
        this.extend = extend;
    }

    public void setHeartrate(RideHeartrate heartrate) {
        this.heartrate = heartrate;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTrack_id(long track_id) {
        this.track_id = track_id;
    }

    public void setValid_duration(long valid_duration) {
        this.valid_duration = valid_duration;
    }

    public void setWay_point_list(ArrayList<RideWayPoint> way_point_list) {
        this.way_point_list = way_point_list;
    }

    /**
     * Writes the seven scalar fields unconditionally and each reference field only when non-null,
     * using readFrom's tags. A null device_id, heartrate, extend or way_point_list is therefore
     * absent from the output.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.track_id, 0);
        _os.write(this.device_type, 1);
        if (this.device_id != null) {
            _os.write(this.device_id, 2);
        }
        _os.write(this.start_time, 3);
        _os.write(this.duration, 4);
        _os.write(this.valid_duration, 5);
        _os.write(this.calories, 6);
        if (this.heartrate != null) {
            _os.write(this.heartrate, 7);
        }
        if (this.extend != null) {
            _os.write(this.extend, 8);
        }
        if (this.way_point_list != null) {
            _os.write(this.way_point_list, 9);
        }
    }
}
