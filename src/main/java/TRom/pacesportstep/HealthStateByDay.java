/*
 * Holds one day's health record: sMacId and lDay alongside a HeartRateStateByDay summary, a
 * SleepStateByDay summary and a list of SedentaryDataPerTime entries. It converts the record to
 * and from the JCE tag-based stream format. writeTo emits tags 0 to 4 and readFrom reads the same
 * tags back, so both must keep the same tag numbers and types. The nested structs are encoded by
 * their own readFrom and writeTo, and the static cache fields give the stream sample values that
 * tell it which type to decode.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HealthStateByDay extends JceStruct implements Cloneable {

	public String sMacId = "";
	public long lDay = 0L;
	public HeartRateStateByDay stRateState = null;
	public SleepStateByDay stSleepState = null;
	public ArrayList sedentaryDatas = null;

	/**
	 * Static samples passed to the stream for tags 2, 3 and 4 to tell it which type to decode
	 * there; they are created lazily on the first readFrom of any instance and then shared by
	 * every later call.
	 */
	static HeartRateStateByDay cache_stRateState;
	static SleepStateByDay cache_stSleepState;
	static ArrayList cache_sedentaryDatas;

	public HealthStateByDay() {
	}

	/**
	 * Takes the fields in tag order; the nested structs and the list are stored by reference, not
	 * copied.
	 */
	public HealthStateByDay(String sMacId, long lDay, HeartRateStateByDay stRateState, SleepStateByDay stSleepState, ArrayList sedentaryDatas) {
		this.sMacId = sMacId;
		this.lDay = lDay;
		this.stRateState = stRateState;
		this.stSleepState = stSleepState;
		this.sedentaryDatas = sedentaryDatas;
	}

	public String className() {
		return "TRom.HealthStateByDay";
	}

	public String fullClassName() {
		return "TRom.HealthStateByDay";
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
	 * Every tag is read as optional, so a stream that omits one, such as the output of writeTo
	 * with a null field, can still be decoded; lDay passes its current value to the stream as the
	 * default.
	 */
	public void readFrom(JceInputStream _is) {
		sMacId = _is.readString(0, false);
		lDay = _is.read(lDay, 1, false);
		if (null == cache_stRateState) {
			cache_stRateState = new HeartRateStateByDay();
		}
		stRateState = (HeartRateStateByDay) _is.read(cache_stRateState, 2, false);
		if (null == cache_stSleepState) {
			cache_stSleepState = new SleepStateByDay();
		}
		stSleepState = (SleepStateByDay) _is.read(cache_stSleepState, 3, false);
		// The list sample holds one empty SedentaryDataPerTime so that each element at tag 4 is
		// decoded as that struct rather than as a plain value.
		if (null == cache_sedentaryDatas) {
			cache_sedentaryDatas = new ArrayList();
			SedentaryDataPerTime _tmp = new SedentaryDataPerTime();
			cache_sedentaryDatas.add(_tmp);
		}
		sedentaryDatas = (ArrayList) _is.read(cache_sedentaryDatas, 4, false);
	}

	/**
	 * Null object fields are skipped, which leaves their tag out of the output, while lDay is
	 * always written; e.g. a day with stSleepState null writes only tags 0, 1, 2 and 4.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != sMacId) {
			_os.write(sMacId, 0);
		}
		_os.write(lDay, 1);
		if (null != stRateState) {
			_os.write(stRateState, 2);
		}
		if (null != stSleepState) {
			_os.write(stSleepState, 3);
		}
		if (null != sedentaryDatas) {
			_os.write(sedentaryDatas, 4);
		}
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sMacId, "sMacId");
		_ds.display(lDay, "lDay");
		_ds.display(stRateState, "stRateState");
		_ds.display(stSleepState, "stSleepState");
		_ds.display(sedentaryDatas, "sedentaryDatas");
	}

	/**
	 * Compact form: the values in tag order, with the separator flag true for each field except
	 * sedentaryDatas, the last.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sMacId, true);
		_ds.displaySimple(lDay, true);
		_ds.displaySimple(stRateState, true);
		_ds.displaySimple(stSleepState, true);
		_ds.displaySimple(sedentaryDatas, false);
	}

	/**
	 * Compares all five fields with JceUtil.equals, including the nested structs and the list, so
	 * two records match only when every field agrees; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		HealthStateByDay t = (HealthStateByDay) o;
		return (JceUtil.equals(sMacId, t.sMacId)) && (JceUtil.equals(lDay, t.lDay)) && (JceUtil.equals(stRateState, t.stRateState)) && (JceUtil.equals(stSleepState, t.stSleepState)) && (JceUtil.equals(sedentaryDatas, t.sedentaryDatas));
	}

	public String getSMacId() {
		return sMacId;
	}

	public void setSMacId(String sMacId) {
		this.sMacId = sMacId;
	}

	public long getLDay() {
		return lDay;
	}

	public void setLDay(long lDay) {
		this.lDay = lDay;
	}

	public HeartRateStateByDay getStRateState() {
		return stRateState;
	}

	public void setStRateState(HeartRateStateByDay stRateState) {
		this.stRateState = stRateState;
	}

	public SleepStateByDay getStSleepState() {
		return stSleepState;
	}

	public void setStSleepState(SleepStateByDay stSleepState) {
		this.stSleepState = stSleepState;
	}

	public ArrayList getSedentaryDatas() {
		return sedentaryDatas;
	}

	public void setSedentaryDatas(ArrayList sedentaryDatas) {
		this.sedentaryDatas = sedentaryDatas;
	}
}
