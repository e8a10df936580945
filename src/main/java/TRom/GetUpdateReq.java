/*
 * Holds an update-fetch request as a JCE struct: base info under tag 0, account info under tag 1
 * and a list of per-item update queries under tag 2. writeTo and readFrom use the same tag
 * numbers, which must match whatever side encodes or decodes the message. Struct-typed fields are
 * decoded through static prototypes shared by all instances, and display and displaySimple print
 * the fields in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetUpdateReq extends JceStruct implements Cloneable {
	public RomBaseInfo stRomBaseInfo = null;
	public RomAccountInfo stRomAccountInfo = null;
	public ArrayList<SyncDataGetUpdateReq> vtList = null;

	public GetUpdateReq() {
	}

	public GetUpdateReq(RomBaseInfo stRomBaseInfo, RomAccountInfo stRomAccountInfo, ArrayList<SyncDataGetUpdateReq> vtList) {
		this.stRomBaseInfo = stRomBaseInfo;
		this.stRomAccountInfo = stRomAccountInfo;
		this.vtList = vtList;
	}

	public String className() {
		return "TRom.GetUpdateReq";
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
		_ds.display(vtList, "vtList");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);

		// Each field but the last passes true, which puts a separator after it in the one-line
		// form.
		_ds.displaySimple(stRomBaseInfo, true);
		_ds.displaySimple(stRomAccountInfo, true);
		_ds.displaySimple(vtList, false);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		GetUpdateReq t = (GetUpdateReq) o;
		return (JceUtil.equals(stRomBaseInfo, t.stRomBaseInfo))
				&& (JceUtil.equals(stRomAccountInfo, t.stRomAccountInfo)) && (JceUtil.equals(vtList, t.vtList));
	}

	public String fullClassName() {
		return "TRom.GetUpdateReq";
	}

	public RomAccountInfo getStRomAccountInfo() {
		return stRomAccountInfo;
	}

	public RomBaseInfo getStRomBaseInfo() {
		return stRomBaseInfo;
	}

	public ArrayList<SyncDataGetUpdateReq> getVtList() {
		return vtList;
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
		// Built only while still null, so the first decode creates the prototype and later ones
		// reuse it; the stream reads a struct of this type for tag 0.
		if (null == cache_stRomBaseInfo) {
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		stRomBaseInfo = (RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false);
		if (null == cache_stRomAccountInfo) {
			cache_stRomAccountInfo = new RomAccountInfo();
		}
		stRomAccountInfo = (RomAccountInfo) _is.read(cache_stRomAccountInfo, 1, false);

		// One default element gives the reader the element type for the list under tag 2.
		if (null == cache_vtList) {
			cache_vtList = new ArrayList<SyncDataGetUpdateReq>();
			SyncDataGetUpdateReq _tmp_SyncDataGetUpdateReq = new SyncDataGetUpdateReq();

			cache_vtList.add(_tmp_SyncDataGetUpdateReq);
		}
		vtList = (ArrayList<SyncDataGetUpdateReq>) _is.read(cache_vtList, 2, false);
	}

	public void setStRomAccountInfo(RomAccountInfo stRomAccountInfo) {
		this.stRomAccountInfo = stRomAccountInfo;
	}

	public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
		this.stRomBaseInfo = stRomBaseInfo;
	}

	public void setVtList(ArrayList<SyncDataGetUpdateReq> vtList) {
		this.vtList = vtList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Each field is written only when non-null, which is why readFrom reads every tag as
		// optional.
		if (null != stRomBaseInfo) {
			_os.write(stRomBaseInfo, 0);
		}
		if (null != stRomAccountInfo) {
			_os.write(stRomAccountInfo, 1);
		}
		if (null != vtList) {
			_os.write(vtList, 2);
		}
	}

	/**
	 * Class-wide prototypes used only by readFrom.
	 */
	static RomBaseInfo cache_stRomBaseInfo;
	static RomAccountInfo cache_stRomAccountInfo;
	static ArrayList<SyncDataGetUpdateReq> cache_vtList;
}
