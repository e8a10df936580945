/*
 * Carries the outcome of committing one medal as two integers and moves them to and from the JCE
 * tagged binary form. writeTo and readFrom use tag 0 for the return code and tag 1 for the medal
 * id, in the same order, so both methods must change together. The display methods print the same
 * pair.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Result for one committed medal.
 * Wire layout, all tags optional on read: 0 iRetCode, 1 iMedalId.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class CommitUserMedalRspItem extends JceStruct implements Cloneable {
    /**
     * Both fields start at 0 and keep that value through readFrom when their tag is absent,
     * because the current value is passed as the read fallback.
     */
    public int iRetCode = 0;
    public int iMedalId = 0;

    public CommitUserMedalRspItem() {
    }

    public CommitUserMedalRspItem(int iRetCode, int iMedalId) {
        this.iRetCode = iRetCode;
        this.iMedalId = iMedalId;
    }

    public String className() {
        return "TRom.run.CommitUserMedalRspItem";
    }

    public String fullClassName() {
        return "TRom.run.CommitUserMedalRspItem";
    }

    /**
     * The fields are only primitives, so the copy from Object.clone shares nothing with this item.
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
        _ds.display(this.iMedalId, "iMedalId");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.iRetCode, true);
        _ds.displaySimple(this.iMedalId, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Equality covers both ints; a null argument gives false.
        CommitUserMedalRspItem t = (CommitUserMedalRspItem) other;
        return JceUtil.equals(this.iRetCode, t.iRetCode)
                && JceUtil.equals(this.iMedalId, t.iMedalId);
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

    public int getIMedalId() {
        return iMedalId;
    }

    public void setIMedalId(int iMedalId) {
        this.iMedalId = iMedalId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both ints go out whatever their value, so a zero medal id is sent as tag 1 rather than
        // left out.
        _os.write(this.iRetCode, 0);
        _os.write(this.iMedalId, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iRetCode = _is.read(this.iRetCode, 0, false);
        this.iMedalId = _is.read(this.iMedalId, 1, false);
    }
}
