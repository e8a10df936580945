/*
 * Holds an update-fetch response as a JCE struct whose only field, under tag 0, is a list of
 * per-item update results. writeTo and readFrom both use tag 0 for it, and decoding goes through a
 * shared sample list kept in a static field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetUpdateRsp extends JceStruct implements Cloneable {
	public ArrayList<SyncDataGetUpdateRsp> vtList = null;

	public GetUpdateRsp() {
	}

	public GetUpdateRsp(ArrayList<SyncDataGetUpdateRsp> vtList) {
		this.vtList = vtList;
	}

	public String className() {
		return "TRom.GetUpdateRsp";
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

		_ds.display(vtList, "vtList");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);

		_ds.displaySimple(vtList, false);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		GetUpdateRsp t = (GetUpdateRsp) o;
		return (JceUtil.equals(vtList, t.vtList));
	}

	public String fullClassName() {
		return "TRom.GetUpdateRsp";
	}

	public ArrayList<SyncDataGetUpdateRsp> getVtList() {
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
		// The sample list gets exactly one element because the reader takes the entry type from
		// it; it is built on the first decode and reused afterwards.
		if (null == cache_vtList) {
			cache_vtList = new ArrayList<SyncDataGetUpdateRsp>();
			SyncDataGetUpdateRsp _tmp_SyncDataGetUpdateRsp = new SyncDataGetUpdateRsp();

			cache_vtList.add(_tmp_SyncDataGetUpdateRsp);
		}
		vtList = (ArrayList<SyncDataGetUpdateRsp>) _is.read(cache_vtList, 0, false);
	}

	public void setVtList(ArrayList<SyncDataGetUpdateRsp> vtList) {
		this.vtList = vtList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// When vtList is null the struct encodes to nothing, and a later readFrom of that output
		// treats tag 0 as absent, since it is read as optional.
		if (null != vtList) {
			_os.write(vtList, 0);
		}
	}

	static ArrayList<SyncDataGetUpdateRsp> cache_vtList;
}
