/*
 * Shorter JCE form of a run for lists. It has the same id, start time, distance, duration, calorie
 * and device fields as RunTrack, without steps, average speed and average heart rate. With those
 * three gone, country, device_name and device_type sit on tags 5, 6 and 7 here instead of 8, 9 and
 * 10. A RunTrack stream read into this class would therefore put iSteps, written under tag 5, into
 * country.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * List entry for one run. Times and durations are in ms, the distance in m.
 * Wire layout, all tags optional on read: 0 sTrackId, 1 lStartTime, 2 fDistance, 3 lDuration, 4 iCalories, 5 country, 6 device_name, 7 device_type.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class SimpleRunTrack extends JceStruct implements Cloneable {
    public String sTrackId = "";
    public long lStartTime = 0L;
    public float fDistance = 0f;
    public long lDuration = 0L;
    public int iCalories = 0;
    public int country = 0;
    public String device_name = "";
    public int device_type = 0;

    public SimpleRunTrack() {
    }

    /**
     * Arguments follow tag order 0 to 7. Nothing is validated, so nulls and negative numbers are
     * stored as given.
     */
    public SimpleRunTrack(String sTrackId, long lStartTime, float fDistance, long lDuration, int iCalories, int country, String device_name, int device_type) {
        this.sTrackId = sTrackId;
        this.lStartTime = lStartTime;
        this.fDistance = fDistance;
        this.lDuration = lDuration;
        this.iCalories = iCalories;
        this.country = country;
        this.device_name = device_name;
        this.device_type = device_type;
    }

    public String className() {
        return "TRom.run.SimpleRunTrack";
    }

    public String fullClassName() {
        return "TRom.run.SimpleRunTrack";
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException. The assert stops it there
     * only with assertions enabled.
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

    /**
     * Emits each field with its name, in tag order, at the given indent level.
     */
    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.sTrackId, "sTrackId");
        _ds.display(this.lStartTime, "lStartTime");
        _ds.display(this.fDistance, "fDistance");
        _ds.display(this.lDuration, "lDuration");
        _ds.display(this.iCalories, "iCalories");
        _ds.display(this.country, "country");
        _ds.display(this.device_name, "device_name");
        _ds.display(this.device_type, "device_type");
    }

    /**
     * Emits bare values in tag order. Only the last field, device_type, passes false for the
     * separator flag.
     */
    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.sTrackId, true);
        _ds.displaySimple(this.lStartTime, true);
        _ds.displaySimple(this.fDistance, true);
        _ds.displaySimple(this.lDuration, true);
        _ds.displaySimple(this.iCalories, true);
        _ds.displaySimple(this.country, true);
        _ds.displaySimple(this.device_name, true);
        _ds.displaySimple(this.device_type, false);
    }

    /**
     * Compares all eight fields through JceUtil.equals. Null gives false, and any other argument
     * must be a SimpleRunTrack for the unchecked cast to succeed.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        SimpleRunTrack t = (SimpleRunTrack) other;
        return JceUtil.equals(this.sTrackId, t.sTrackId)
                && JceUtil.equals(this.lStartTime, t.lStartTime)
                && JceUtil.equals(this.fDistance, t.fDistance)
                && JceUtil.equals(this.lDuration, t.lDuration)
                && JceUtil.equals(this.iCalories, t.iCalories)
                && JceUtil.equals(this.country, t.country)
                && JceUtil.equals(this.device_name, t.device_name)
                && JceUtil.equals(this.device_type, t.device_type);
    }

    /**
     * Every instance hashes to 0, consistent with equals. Each call also prints a stack trace.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getSTrackId() {
        return sTrackId;
    }

    public void setSTrackId(String sTrackId) {
        this.sTrackId = sTrackId;
    }

    public long getLStartTime() {
        return lStartTime;
    }

    public void setLStartTime(long lStartTime) {
        this.lStartTime = lStartTime;
    }

    public float getFDistance() {
        return fDistance;
    }

    public void setFDistance(float fDistance) {
        this.fDistance = fDistance;
    }

    public long getLDuration() {
        return lDuration;
    }

    public void setLDuration(long lDuration) {
        this.lDuration = lDuration;
    }

    public int getICalories() {
        return iCalories;
    }

    public void setICalories(int iCalories) {
        this.iCalories = iCalories;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    /**
     * Writes ascending tags 0 to 7, the order readFrom reads them in. These tag numbers are
     * independent of RunTrack's, so a line copied from that class needs its tag renumbered.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sTrackId != null) {
            _os.write(this.sTrackId, 0);
        }
        _os.write(this.lStartTime, 1);
        _os.write(this.fDistance, 2);
        _os.write(this.lDuration, 3);
        _os.write(this.iCalories, 4);
        _os.write(this.country, 5);
        if (this.device_name != null) {
            _os.write(this.device_name, 6);
        }
        _os.write(this.device_type, 7);
    }

    /**
     * Numeric reads fall back to the field's current value when their tag is absent. The string
     * reads take no fallback and replace the field with readString's result.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.sTrackId = _is.readString(0, false);
        this.lStartTime = _is.read(this.lStartTime, 1, false);
        this.fDistance = _is.read(this.fDistance, 2, false);
        this.lDuration = _is.read(this.lDuration, 3, false);
        this.iCalories = _is.read(this.iCalories, 4, false);
        this.country = _is.read(this.country, 5, false);
        this.device_name = _is.readString(6, false);
        this.device_type = _is.read(this.device_type, 7, false);
    }
}
