/*
 * Holds a daily sleep summary of six long values (lSleepDuration, lDeepSleepDuration,
 * lLightSleepDuration, lStartSleepTime, lStopSleepTime, lWakeDuration), a list vSleepPoints and an
 * opaque byte array vExtend. It encodes them in the JCE tag format, with the longs at tags 0 to 5,
 * the list at 6 and the array at 7. HealthStateByDay embeds it at its own tag 3. The static caches
 * supply decode type samples for the two non-primitive tags, and all instances share them.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SleepStateByDay extends JceStruct implements Cloneable {

	public long lSleepDuration = 0L;
	public long lDeepSleepDuration = 0L;
	public long lLightSleepDuration = 0L;
	/**
	 * The start and stop values are stored as given: nothing here checks that start precedes stop
	 * or that the durations add up to lSleepDuration.
	 */
	public long lStartSleepTime = 0L;
	public long lStopSleepTime = 0L;
	public long lWakeDuration = 0L;
	public ArrayList vSleepPoints = null;
	public byte[] vExtend = null;

	/**
	 * Lazily built type samples: a list holding one int 0 makes tag 6 decode as a list of
	 * integers, and a one-byte array makes tag 7 decode as a byte array.
	 */
	static ArrayList cache_vSleepPoints;
	static byte[] cache_vExtend;

	public SleepStateByDay() {
	}

	/**
	 * Takes the fields in tag order; vSleepPoints and vExtend are stored by reference, not copied.
	 */
	public SleepStateByDay(long lSleepDuration, long lDeepSleepDuration, long lLightSleepDuration, long lStartSleepTime, long lStopSleepTime, long lWakeDuration, ArrayList vSleepPoints, byte[] vExtend) {
		this.lSleepDuration = lSleepDuration;
		this.lDeepSleepDuration = lDeepSleepDuration;
		this.lLightSleepDuration = lLightSleepDuration;
		this.lStartSleepTime = lStartSleepTime;
		this.lStopSleepTime = lStopSleepTime;
		this.lWakeDuration = lWakeDuration;
		this.vSleepPoints = vSleepPoints;
		this.vExtend = vExtend;
	}

	public String className() {
		return "TRom.SleepStateByDay";
	}

	public String fullClassName() {
		return "TRom.SleepStateByDay";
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
	 * Reads the same eight tags that writeTo emits, all as optional; each long read passes the
	 * field's current value as its default, which is 0 for a fresh instance.
	 */
	public void readFrom(JceInputStream _is) {
		lSleepDuration = _is.read(lSleepDuration, 0, false);
		lDeepSleepDuration = _is.read(lDeepSleepDuration, 1, false);
		lLightSleepDuration = _is.read(lLightSleepDuration, 2, false);
		lStartSleepTime = _is.read(lStartSleepTime, 3, false);
		lStopSleepTime = _is.read(lStopSleepTime, 4, false);
		lWakeDuration = _is.read(lWakeDuration, 5, false);
		// The sample is built only on the first readFrom of any instance and is reused by every
		// later call, so changing its element type changes decoding for all instances.
		if (null == cache_vSleepPoints) {
			cache_vSleepPoints = new ArrayList();
			int _tmp = 0;
			cache_vSleepPoints.add(_tmp);
		}
		vSleepPoints = (ArrayList) _is.read(cache_vSleepPoints, 6, false);
		if (null == cache_vExtend) {
			cache_vExtend = new byte[1];
			byte _tmp = 0;
			cache_vExtend[0] = _tmp;
		}
		vExtend = _is.read(cache_vExtend, 7, false);
	}

	/**
	 * The six longs are always written, even when they are 0, while tags 6 and 7 appear only when
	 * the list or array is non-null; e.g. an instance with only vSleepPoints set writes tags 0 to
	 * 6.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(lSleepDuration, 0);
		_os.write(lDeepSleepDuration, 1);
		_os.write(lLightSleepDuration, 2);
		_os.write(lStartSleepTime, 3);
		_os.write(lStopSleepTime, 4);
		_os.write(lWakeDuration, 5);
		if (null != vSleepPoints) {
			_os.write(vSleepPoints, 6);
		}
		if (null != vExtend) {
			_os.write(vExtend, 7);
		}
	}

	/**
	 * Labelled output, one entry per field in tag order, at the indent level given by _level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lSleepDuration, "lSleepDuration");
		_ds.display(lDeepSleepDuration, "lDeepSleepDuration");
		_ds.display(lLightSleepDuration, "lLightSleepDuration");
		_ds.display(lStartSleepTime, "lStartSleepTime");
		_ds.display(lStopSleepTime, "lStopSleepTime");
		_ds.display(lWakeDuration, "lWakeDuration");
		_ds.display(vSleepPoints, "vSleepPoints");
		_ds.display(vExtend, "vExtend");
	}

	/**
	 * Compact form: the eight values in tag order, with the separator flag false only for vExtend,
	 * the last.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(lSleepDuration, true);
		_ds.displaySimple(lDeepSleepDuration, true);
		_ds.displaySimple(lLightSleepDuration, true);
		_ds.displaySimple(lStartSleepTime, true);
		_ds.displaySimple(lStopSleepTime, true);
		_ds.displaySimple(lWakeDuration, true);
		_ds.displaySimple(vSleepPoints, true);
		_ds.displaySimple(vExtend, false);
	}

	/**
	 * Compares all eight fields in tag order with JceUtil.equals; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SleepStateByDay t = (SleepStateByDay) o;
		return (JceUtil.equals(lSleepDuration, t.lSleepDuration)) && (JceUtil.equals(lDeepSleepDuration, t.lDeepSleepDuration)) && (JceUtil.equals(lLightSleepDuration, t.lLightSleepDuration)) && (JceUtil.equals(lStartSleepTime, t.lStartSleepTime)) && (JceUtil.equals(lStopSleepTime, t.lStopSleepTime)) && (JceUtil.equals(lWakeDuration, t.lWakeDuration)) && (JceUtil.equals(vSleepPoints, t.vSleepPoints)) && (JceUtil.equals(vExtend, t.vExtend));
	}

	public long getLSleepDuration() {
		return lSleepDuration;
	}

	public void setLSleepDuration(long lSleepDuration) {
		this.lSleepDuration = lSleepDuration;
	}

	public long getLDeepSleepDuration() {
		return lDeepSleepDuration;
	}

	public void setLDeepSleepDuration(long lDeepSleepDuration) {
		this.lDeepSleepDuration = lDeepSleepDuration;
	}

	public long getLLightSleepDuration() {
		return lLightSleepDuration;
	}

	public void setLLightSleepDuration(long lLightSleepDuration) {
		this.lLightSleepDuration = lLightSleepDuration;
	}

	public long getLStartSleepTime() {
		return lStartSleepTime;
	}

	public void setLStartSleepTime(long lStartSleepTime) {
		this.lStartSleepTime = lStartSleepTime;
	}

	public long getLStopSleepTime() {
		return lStopSleepTime;
	}

	public void setLStopSleepTime(long lStopSleepTime) {
		this.lStopSleepTime = lStopSleepTime;
	}

	public long getLWakeDuration() {
		return lWakeDuration;
	}

	public void setLWakeDuration(long lWakeDuration) {
		this.lWakeDuration = lWakeDuration;
	}

	public ArrayList getVSleepPoints() {
		return vSleepPoints;
	}

	public void setVSleepPoints(ArrayList vSleepPoints) {
		this.vSleepPoints = vSleepPoints;
	}

	public byte[] getVExtend() {
		return vExtend;
	}

	public void setVExtend(byte[] vExtend) {
		this.vExtend = vExtend;
	}
}
