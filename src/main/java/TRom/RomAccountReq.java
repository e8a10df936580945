/*
 * Carries an account request as a JCE struct: base info under tag 0, account info under tag 1, an
 * action code under tag 2 and a map from data type to switch value under tag 3. writeTo encodes
 * them under those tags and readFrom decodes them from the same tags, using static prototypes for
 * the struct and map fields. The action code is a plain int taken from the E_ROM_ACCOUNT_ACT_TYPE
 * enum, and it starts at the value of the CHECK constant when not given.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class RomAccountReq extends JceStruct implements Cloneable {
	public RomBaseInfo stRomBaseInfo = null;
	public RomAccountInfo stRomAccountInfo = null;
	/**
	 * Held as the int from value(), the form written under tag 2 and compared in equals.
	 */
	public int eActType = E_ROM_ACCOUNT_ACT_TYPE.E_ROM_ACCOUNT_ACT_CHECK.value();
	public Map<Integer, Integer> mSwitchByDataType = null;

	public RomAccountReq() {
	}

	public RomAccountReq(RomBaseInfo stRomBaseInfo, RomAccountInfo stRomAccountInfo,
			int eActType, Map<Integer, Integer> mSwitchByDataType) {
		this.stRomBaseInfo = stRomBaseInfo;
		this.stRomAccountInfo = stRomAccountInfo;
		this.eActType = eActType;
		this.mSwitchByDataType = mSwitchByDataType;
	}

	public String className() {
		return "TRom.RomAccountReq";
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

		_ds.display(stRomBaseInfo, "stRomBaseInfo");
		_ds.display(stRomAccountInfo, "stRomAccountInfo");
		_ds.display(eActType, "eActType");
		_ds.display(mSwitchByDataType, "mSwitchByDataType");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);

		_ds.displaySimple(stRomBaseInfo, true);
		_ds.displaySimple(stRomAccountInfo, true);
		_ds.displaySimple(eActType, true);
		_ds.displaySimple(mSwitchByDataType, false);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		RomAccountReq t = (RomAccountReq) o;
		return (JceUtil.equals(stRomBaseInfo, t.stRomBaseInfo))
				&& (JceUtil.equals(stRomAccountInfo, t.stRomAccountInfo))
				&& (JceUtil.equals(eActType, t.eActType))
				&& (JceUtil.equals(mSwitchByDataType, t.mSwitchByDataType));
	}

	public String fullClassName() {
		return "TRom.RomAccountReq";
	}

	public int getEActType() {
		return eActType;
	}

	public Map<Integer, Integer> getMSwitchByDataType() {
		return mSwitchByDataType;
	}

	public RomAccountInfo getStRomAccountInfo() {
		return stRomAccountInfo;
	}

	public RomBaseInfo getStRomBaseInfo() {
		return stRomBaseInfo;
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
	public void readFrom(JceInputStream _is) {
		if (null == cache_stRomBaseInfo) {
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		stRomBaseInfo = (RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false);
		if (null == cache_stRomAccountInfo) {
			cache_stRomAccountInfo = new RomAccountInfo();
		}
		stRomAccountInfo = (RomAccountInfo) _is.read(cache_stRomAccountInfo, 1, false);
		// The current field value is passed as the fallback, so a message without tag 2 leaves
		// eActType as it was, by default the CHECK value.
		eActType = _is.read(eActType, 2, false);

		// A one-entry map with key 0 and value 0 tells the reader that tag 3 holds Integer keys
		// and Integer values; it is created on the first decode and then shared.
		if (null == cache_mSwitchByDataType) {
			cache_mSwitchByDataType = new HashMap<Integer, Integer>();
			Integer _k = 0;
			Integer _v = 0;
			cache_mSwitchByDataType.put(_k, _v);
		}
		mSwitchByDataType = (Map<Integer, Integer>) _is.read(cache_mSwitchByDataType, 3, false);
	}

	public void setEActType(int eActType) {
		this.eActType = eActType;
	}

	public void setMSwitchByDataType(Map<Integer, Integer> mSwitchByDataType) {
		this.mSwitchByDataType = mSwitchByDataType;
	}

	public void setStRomAccountInfo(RomAccountInfo stRomAccountInfo) {
		this.stRomAccountInfo = stRomAccountInfo;
	}

	public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
		this.stRomBaseInfo = stRomBaseInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != stRomBaseInfo) {
			_os.write(stRomBaseInfo, 0);
		}
		if (null != stRomAccountInfo) {
			_os.write(stRomAccountInfo, 1);
		}
		// Unlike the object fields, eActType is a primitive and is always written, so every
		// encoding carries tag 2; a request with only eActType set encodes just that tag.
		_os.write(eActType, 2);
		if (null != mSwitchByDataType) {
			_os.write(mSwitchByDataType, 3);
		}
	}

	static int cache_eActType;
	/**
	 * Prototypes shared by all instances; readFrom creates each one the first time it is needed.
	 */
	static RomBaseInfo cache_stRomBaseInfo;
	static RomAccountInfo cache_stRomAccountInfo;
	static Map<Integer, Integer> cache_mSwitchByDataType;
}
