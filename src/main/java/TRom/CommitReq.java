/*
 * Carries a commit request as a JCE struct: a base-info record under tag 0, an account-info record
 * under tag 1 and a list of per-item commit entries under tag 2. writeTo encodes the fields under
 * those tags and readFrom decodes them from the same tags, so the two methods must stay in step.
 * Decoding relies on class-wide prototype objects that every instance shares, and display and
 * displaySimple render the same three fields in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CommitReq extends JceStruct implements Cloneable {
	public RomBaseInfo stRomBaseInfo = null;
	public RomAccountInfo stRomAccountInfo = null;
	public ArrayList<SyncDataCommitReq> vtList = null;

	public CommitReq() {
	}

	public CommitReq(RomBaseInfo stRomBaseInfo, RomAccountInfo stRomAccountInfo, ArrayList<SyncDataCommitReq> vtList) {
		this.stRomBaseInfo = stRomBaseInfo;
		this.stRomAccountInfo = stRomAccountInfo;
		this.vtList = vtList;
	}

	public String className() {
		return "TRom.CommitReq";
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

		_ds.displaySimple(stRomBaseInfo, true);
		_ds.displaySimple(stRomAccountInfo, true);
		_ds.displaySimple(vtList, false);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		CommitReq t = (CommitReq) o;
		return (JceUtil.equals(stRomBaseInfo, t.stRomBaseInfo))
				&& (JceUtil.equals(stRomAccountInfo, t.stRomAccountInfo)) && (JceUtil.equals(vtList, t.vtList));
	}

	public String fullClassName() {
		return "TRom.CommitReq";
	}

	public RomAccountInfo getStRomAccountInfo() {
		return stRomAccountInfo;
	}

	public RomBaseInfo getStRomBaseInfo() {
		return stRomBaseInfo;
	}

	public ArrayList<SyncDataCommitReq> getVtList() {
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
		// The prototype is built once and reused by every later decode; the stream uses it to
		// learn which struct type sits under tag 0.
		if (null == cache_stRomBaseInfo) {
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		stRomBaseInfo = (RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false);
		if (null == cache_stRomAccountInfo) {
			cache_stRomAccountInfo = new RomAccountInfo();
		}
		stRomAccountInfo = (RomAccountInfo) _is.read(cache_stRomAccountInfo, 1, false);

		// The list needs one sample element so the reader knows which struct to build for each
		// entry under tag 2.
		if (null == cache_vtList) {
			cache_vtList = new ArrayList<SyncDataCommitReq>();
			SyncDataCommitReq _tmp_SyncDataCommitReq = new SyncDataCommitReq();

			cache_vtList.add(_tmp_SyncDataCommitReq);
		}
		// The false argument marks tag 2 as optional, so a message that lacks it still decodes.
		vtList = (ArrayList<SyncDataCommitReq>) _is.read(cache_vtList, 2, false);
	}

	public void setStRomAccountInfo(RomAccountInfo stRomAccountInfo) {
		this.stRomAccountInfo = stRomAccountInfo;
	}

	public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
		this.stRomBaseInfo = stRomBaseInfo;
	}

	public void setVtList(ArrayList<SyncDataCommitReq> vtList) {
		this.vtList = vtList;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Null fields are skipped and their tags are left out of the encoding; a request with only
		// vtList set writes just tag 2, and readFrom then finds no tag 0 or 1.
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
	 * Shared prototypes for readFrom, created lazily on the first decode.
	 */
	static RomBaseInfo cache_stRomBaseInfo;
	static RomAccountInfo cache_stRomAccountInfo;
	static ArrayList<SyncDataCommitReq> cache_vtList;
}
