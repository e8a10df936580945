/*
 * Carries a commit response as a JCE struct holding one list of per-item commit results under tag
 * 0. writeTo encodes the list when it is set, and readFrom decodes it back from the same tag
 * through a sample list kept in a static field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CommitRsp extends JceStruct implements Cloneable {
	public ArrayList<SyncDataCommitRsp> vtList = null;

	public CommitRsp() {
	}

	public CommitRsp(ArrayList<SyncDataCommitRsp> vtList) {
		this.vtList = vtList;
	}

	public String className() {
		return "TRom.CommitRsp";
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
		CommitRsp t = (CommitRsp) o;
		return (JceUtil.equals(vtList, t.vtList));
	}

	public String fullClassName() {
		return "TRom.CommitRsp";
	}

	public ArrayList<SyncDataCommitRsp> getVtList() {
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

		// A one-element sample list, built once and shared by all instances, tells the reader
		// which struct type each entry under tag 0 decodes to.
		if (null == cache_vtList) {
			cache_vtList = new ArrayList<SyncDataCommitRsp>();
			SyncDataCommitRsp _tmp_SyncDataCommitRsp = new SyncDataCommitRsp();

			cache_vtList.add(_tmp_SyncDataCommitRsp);
		}
		vtList = (ArrayList<SyncDataCommitRsp>) _is.read(cache_vtList, 0, false);
	}

	public void setVtList(ArrayList<SyncDataCommitRsp> vtList) {
		this.vtList = vtList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null list writes nothing, so the encoding is empty; readFrom accepts that because it
		// reads tag 0 as optional.
		if (null != vtList) {
			_os.write(vtList, 0);
		}
	}

	/**
	 * Prototype shared across instances and touched only by readFrom.
	 */
	static ArrayList<SyncDataCommitRsp> cache_vtList;
}
