/*
 * Carries the outcome of committing one run track and moves it to and from the JCE tagged binary
 * form. writeTo puts each field under its tag, and readFrom takes them back under the same tags in
 * the same ascending order, so a tag change in one method must be made in the other. display and
 * displaySimple print the same three fields for logging.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Result for one committed run: the client's track id and the id the server gave it.
 * Wire layout, all tags optional on read: 0 iRetCode, 1 sClientTrackId, 2 sTrackId.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class CommitRunTrackRspItem extends JceStruct implements Cloneable {
    /**
     * Defaults apply until readFrom runs. A decoded message that lacks tag 0 keeps this 0, because
     * the current value is passed to read as the fallback.
     */
    public int iRetCode = 0;
    public String sClientTrackId = "";
    public String sTrackId = "";

    public CommitRunTrackRspItem() {
    }

    public CommitRunTrackRspItem(int iRetCode, String sClientTrackId, String sTrackId) {
        this.iRetCode = iRetCode;
        this.sClientTrackId = sClientTrackId;
        this.sTrackId = sTrackId;
    }

    public String className() {
        return "TRom.run.CommitRunTrackRspItem";
    }

    public String fullClassName() {
        return "TRom.run.CommitRunTrackRspItem";
    }

    /**
     * Object.clone copies the three fields as they stand; the strings are immutable, so the copy
     * can be changed without touching this item.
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

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.iRetCode, "iRetCode");
        _ds.display(this.sClientTrackId, "sClientTrackId");
        _ds.display(this.sTrackId, "sTrackId");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The flag is true on every field but the last, so a separator appears between fields and
        // not after sTrackId.
        _ds.displaySimple(this.iRetCode, true);
        _ds.displaySimple(this.sClientTrackId, true);
        _ds.displaySimple(this.sTrackId, false);
    }

    /**
     * Compares the return code and both ids one by one through JceUtil; a null argument gives
     * false.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        CommitRunTrackRspItem t = (CommitRunTrackRspItem) other;
        return JceUtil.equals(this.iRetCode, t.iRetCode)
                && JceUtil.equals(this.sClientTrackId, t.sClientTrackId)
                && JceUtil.equals(this.sTrackId, t.sTrackId);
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

    public int getIRetCode() {
        return iRetCode;
    }

    public void setIRetCode(int iRetCode) {
        this.iRetCode = iRetCode;
    }

    public String getSTrackId() {
        return sTrackId;
    }

    public void setSTrackId(String sTrackId) {
        this.sTrackId = sTrackId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iRetCode, 0);
        if (this.sClientTrackId != null) {
            _os.write(this.sClientTrackId, 1);
        }
        // Example: an item built as (0, "c1", null) writes tag 0 and tag 1 only, and a reader then
        // finds no tag 2.
        if (this.sTrackId != null) {
            _os.write(this.sTrackId, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iRetCode = _is.read(this.iRetCode, 0, false);
        this.sClientTrackId = _is.readString(1, false);
        this.sTrackId = _is.readString(2, false);
    }
}
