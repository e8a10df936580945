/*
 * Holds a daily heart-rate summary of four ints (iMinRate, iMaxRate, iAvgRate, iStaticRate), a
 * list vHeartRatePoints and an opaque byte array vExtend, and encodes them in the JCE tag format
 * as tags 0 to 5. HealthStateByDay embeds it at its own tag 2. readFrom and writeTo must agree on
 * each tag number and type. The two static cache fields give the stream type samples for the list
 * and byte-array tags, and every instance shares them.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HeartRateStateByDay extends JceStruct implements Cloneable {

	public int iMinRate = 0;
	public int iMaxRate = 0;
	public int iAvgRate = 0;
	public int iStaticRate = 0;
	public ArrayList vHeartRatePoints = null;
	public byte[] vExtend = null;

	/**
	 * Lazily built type samples: a list holding one int 0 makes tag 4 decode as a list of
	 * integers, and a one-byte array makes tag 5 decode as a byte array.
	 */
	static ArrayList cache_vHeartRatePoints;
	static byte[] cache_vExtend;

	public HeartRateStateByDay() {
	}

	/**
	 * Takes the fields in tag order; the list and the byte array are stored by reference, not
	 * copied.
	 */
	public HeartRateStateByDay(int iMinRate, int iMaxRate, int iAvgRate, int iStaticRate, ArrayList vHeartRatePoints, byte[] vExtend) {
		this.iMinRate = iMinRate;
		this.iMaxRate = iMaxRate;
		this.iAvgRate = iAvgRate;
		this.iStaticRate = iStaticRate;
		this.vHeartRatePoints = vHeartRatePoints;
		this.vExtend = vExtend;
	}

	public String className() {
		return "TRom.HeartRateStateByDay";
	}

	public String fullClassName() {
		return "TRom.HeartRateStateByDay";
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
	 * All six tags are read as optional, and each int read passes the field's current value as its
	 * default; a fresh instance starts from 0.
	 */
	public void readFrom(JceInputStream _is) {
		iMinRate = _is.read(iMinRate, 0, false);
		iMaxRate = _is.read(iMaxRate, 1, false);
		iAvgRate = _is.read(iAvgRate, 2, false);
		iStaticRate = _is.read(iStaticRate, 3, false);
		// The sample is built only on the first readFrom of any instance; later calls reuse the
		// same static list.
		if (null == cache_vHeartRatePoints) {
			cache_vHeartRatePoints = new ArrayList();
			int _tmp = 0;
			cache_vHeartRatePoints.add(_tmp);
		}
		vHeartRatePoints = (ArrayList) _is.read(cache_vHeartRatePoints, 4, false);
		if (null == cache_vExtend) {
			cache_vExtend = new byte[1];
			byte _tmp = 0;
			cache_vExtend[0] = _tmp;
		}
		vExtend = _is.read(cache_vExtend, 5, false);
	}

	/**
	 * The four ints are always written, even when they are 0, while the list and byte array are
	 * written only when non-null; e.g. an instance with vExtend null produces tags 0 to 4 and no
	 * tag 5.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(iMinRate, 0);
		_os.write(iMaxRate, 1);
		_os.write(iAvgRate, 2);
		_os.write(iStaticRate, 3);
		if (null != vHeartRatePoints) {
			_os.write(vHeartRatePoints, 4);
		}
		if (null != vExtend) {
			_os.write(vExtend, 5);
		}
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iMinRate, "iMinRate");
		_ds.display(iMaxRate, "iMaxRate");
		_ds.display(iAvgRate, "iAvgRate");
		_ds.display(iStaticRate, "iStaticRate");
		_ds.display(vHeartRatePoints, "vHeartRatePoints");
		_ds.display(vExtend, "vExtend");
	}

	/**
	 * Compact form: the six values in tag order, with the separator flag false only for vExtend,
	 * the last.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(iMinRate, true);
		_ds.displaySimple(iMaxRate, true);
		_ds.displaySimple(iAvgRate, true);
		_ds.displaySimple(iStaticRate, true);
		_ds.displaySimple(vHeartRatePoints, true);
		_ds.displaySimple(vExtend, false);
	}

	/**
	 * Compares all six fields in tag order with JceUtil.equals, the list and byte array included;
	 * a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		HeartRateStateByDay t = (HeartRateStateByDay) o;
		return (JceUtil.equals(iMinRate, t.iMinRate)) && (JceUtil.equals(iMaxRate, t.iMaxRate)) && (JceUtil.equals(iAvgRate, t.iAvgRate)) && (JceUtil.equals(iStaticRate, t.iStaticRate)) && (JceUtil.equals(vHeartRatePoints, t.vHeartRatePoints)) && (JceUtil.equals(vExtend, t.vExtend));
	}

	public int getIMinRate() {
		return iMinRate;
	}

	public void setIMinRate(int iMinRate) {
		this.iMinRate = iMinRate;
	}

	public int getIMaxRate() {
		return iMaxRate;
	}

	public void setIMaxRate(int iMaxRate) {
		this.iMaxRate = iMaxRate;
	}

	public int getIAvgRate() {
		return iAvgRate;
	}

	public void setIAvgRate(int iAvgRate) {
		this.iAvgRate = iAvgRate;
	}

	public int getIStaticRate() {
		return iStaticRate;
	}

	public void setIStaticRate(int iStaticRate) {
		this.iStaticRate = iStaticRate;
	}

	public ArrayList getVHeartRatePoints() {
		return vHeartRatePoints;
	}

	public void setVHeartRatePoints(ArrayList vHeartRatePoints) {
		this.vHeartRatePoints = vHeartRatePoints;
	}

	public byte[] getVExtend() {
		return vExtend;
	}

	public void setVExtend(byte[] vExtend) {
		this.vExtend = vExtend;
	}
}
