/*
 * Serializes a per-type commit result as two int fields under tags 0 and 1: writeTo and readFrom
 * use the same tags, the getters and setters touch the public fields, and equals compares both
 * values through JceUtil.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Result of committing the data of one type.
 * Wire layout, all tags optional on read: 0 eType, 1 eCode.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class SyncDataCommitRsp extends JceStruct implements Cloneable {
    public int eType = 0;
    public int eCode = 0;

    public SyncDataCommitRsp() {
    }

    /**
     * Takes the raw int values; nothing here checks them against any list of types or codes.
     */
    public SyncDataCommitRsp(int eType, int eCode) {
        this.eType = eType;
        this.eCode = eCode;
    }

    public String className() {
        return "TRom.SyncDataCommitRsp";
    }

    public String fullClassName() {
        return "TRom.SyncDataCommitRsp";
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
        _ds.display(this.eType, "eType");
        _ds.display(this.eCode, "eCode");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The true flag after eType asks for a separator between the two values, while false after
        // eCode leaves none at the end.
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.eCode, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        SyncDataCommitRsp t = (SyncDataCommitRsp) other;
        // Equal only when both eType and eCode match.
        return JceUtil.equals(this.eType, t.eType)
                && JceUtil.equals(this.eCode, t.eCode);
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

    public int getEType() {
        return eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public int getECode() {
        return eCode;
    }

    public void setECode(int eCode) {
        this.eCode = eCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eType, 0);
        _os.write(this.eCode, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eType = _is.read(this.eType, 0, false);
        this.eCode = _is.read(this.eCode, 1, false);
    }
}
