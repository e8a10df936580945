/*
 * Holds one sedentary record made of deviceid, userid, starttimestamp and sedentarytime, and
 * encodes it in the JCE tag format as tags 0 to 3. HealthStateByDay reads and writes a list of
 * these at its tag 4, using an empty instance as the element sample. Unlike the other structs
 * here, every tag is marked required on read and is written without a null check.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SedentaryDataPerTime extends JceStruct implements Cloneable {

	public String deviceid = "";
	public String userid = "";
	public long starttimestamp = 0L;
	public int sedentarytime = 0;

	public SedentaryDataPerTime() {
	}

	/**
	 * Takes the fields in tag order and stores them as given; passing null for a string replaces
	 * the empty-string default.
	 */
	public SedentaryDataPerTime(String deviceid, String userid, long starttimestamp, int sedentarytime) {
		this.deviceid = deviceid;
		this.userid = userid;
		this.starttimestamp = starttimestamp;
		this.sedentarytime = sedentarytime;
	}

	public String className() {
		return "TRom.SedentaryDataPerTime";
	}

	public String fullClassName() {
		return "TRom.SedentaryDataPerTime";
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

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Each read passes true for required, so absent tags are not filled with defaults the way they
	 * are in the optional-field structs; tags 0 to 3 must all be present.
	 */
	public void readFrom(JceInputStream _is) {
		deviceid = _is.readString(0, true);
		userid = _is.readString(1, true);
		starttimestamp = _is.read(starttimestamp, 2, true);
		sedentarytime = _is.read(sedentarytime, 3, true);
	}

	/**
	 * All four tags are written unconditionally, matching the required reads; the string fields
	 * start as empty strings and stay non-null unless null is passed to the constructor or a
	 * setter.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(deviceid, 0);
		_os.write(userid, 1);
		_os.write(starttimestamp, 2);
		_os.write(sedentarytime, 3);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(deviceid, "deviceid");
		_ds.display(userid, "userid");
		_ds.display(starttimestamp, "starttimestamp");
		_ds.display(sedentarytime, "sedentarytime");
	}

	/**
	 * Compact form: deviceid, userid, starttimestamp, sedentarytime, with the separator flag false
	 * only on the last.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(deviceid, true);
		_ds.displaySimple(userid, true);
		_ds.displaySimple(starttimestamp, true);
		_ds.displaySimple(sedentarytime, false);
	}

	/**
	 * Matches only when all four fields agree under JceUtil.equals; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SedentaryDataPerTime t = (SedentaryDataPerTime) o;
		return (JceUtil.equals(deviceid, t.deviceid)) && (JceUtil.equals(userid, t.userid)) && (JceUtil.equals(starttimestamp, t.starttimestamp)) && (JceUtil.equals(sedentarytime, t.sedentarytime));
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public long getStarttimestamp() {
		return starttimestamp;
	}

	public void setStarttimestamp(long starttimestamp) {
		this.starttimestamp = starttimestamp;
	}

	public int getSedentarytime() {
		return sedentarytime;
	}

	public void setSedentarytime(int sedentarytime) {
		this.sedentarytime = sedentarytime;
	}
}
