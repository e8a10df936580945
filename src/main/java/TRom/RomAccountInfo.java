/*
 * Serializes the account identity as a JCE struct. writeTo puts the six fields on the stream by
 * tag, and readFrom reads them back by the same tags, so the two must change together. Getters and
 * setters touch the same public fields, display and displaySimple render them for logs, and equals
 * compares them one by one through JceUtil.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The signed-in account and its token, sent with every server request.
 * Wire layout, all tags optional on read: 0 eRomAccountType, 1 sAccount, 2 eRomTokenType, 3 sAccountToken, 4 iTokenAppId, 5 sUnionId.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RomAccountInfo extends JceStruct implements Cloneable {
    public int eRomAccountType = 0;
    public String sAccount = "";
    public int eRomTokenType = 0;
    public String sAccountToken = "";
    public int iTokenAppId = 0;
    public String sUnionId = "";

    public RomAccountInfo() {
    }

    /**
     * Stores the arguments as given; a null string is kept, and writeTo later skips it rather than
     * writing an empty value.
     */
    public RomAccountInfo(int eRomAccountType, String sAccount, int eRomTokenType, String sAccountToken, int iTokenAppId, String sUnionId) {
        this.eRomAccountType = eRomAccountType;
        this.sAccount = sAccount;
        this.eRomTokenType = eRomTokenType;
        this.sAccountToken = sAccountToken;
        this.iTokenAppId = iTokenAppId;
        this.sUnionId = sUnionId;
    }

    public String className() {
        return "TRom.RomAccountInfo";
    }

    public String fullClassName() {
        return "TRom.RomAccountInfo";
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
        _ds.display(this.eRomAccountType, "eRomAccountType");
        _ds.display(this.sAccount, "sAccount");
        _ds.display(this.eRomTokenType, "eRomTokenType");
        _ds.display(this.sAccountToken, "sAccountToken");
        _ds.display(this.iTokenAppId, "iTokenAppId");
        _ds.display(this.sUnionId, "sUnionId");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.eRomAccountType, true);
        _ds.displaySimple(this.sAccount, true);
        _ds.displaySimple(this.eRomTokenType, true);
        _ds.displaySimple(this.sAccountToken, true);
        _ds.displaySimple(this.iTokenAppId, true);
        _ds.displaySimple(this.sUnionId, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RomAccountInfo t = (RomAccountInfo) other;
        return JceUtil.equals(this.eRomAccountType, t.eRomAccountType)
                && JceUtil.equals(this.sAccount, t.sAccount)
                && JceUtil.equals(this.eRomTokenType, t.eRomTokenType)
                && JceUtil.equals(this.sAccountToken, t.sAccountToken)
                && JceUtil.equals(this.iTokenAppId, t.iTokenAppId)
                && JceUtil.equals(this.sUnionId, t.sUnionId);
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

    public int getERomAccountType() {
        return eRomAccountType;
    }

    public void setERomAccountType(int eRomAccountType) {
        this.eRomAccountType = eRomAccountType;
    }

    public String getSAccount() {
        return sAccount;
    }

    public void setSAccount(String sAccount) {
        this.sAccount = sAccount;
    }

    public int getERomTokenType() {
        return eRomTokenType;
    }

    public void setERomTokenType(int eRomTokenType) {
        this.eRomTokenType = eRomTokenType;
    }

    public String getSAccountToken() {
        return sAccountToken;
    }

    public void setSAccountToken(String sAccountToken) {
        this.sAccountToken = sAccountToken;
    }

    public int getITokenAppId() {
        return iTokenAppId;
    }

    public void setITokenAppId(int iTokenAppId) {
        this.iTokenAppId = iTokenAppId;
    }

    public String getSUnionId() {
        return sUnionId;
    }

    public void setSUnionId(String sUnionId) {
        this.sUnionId = sUnionId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eRomAccountType, 0);
        if (this.sAccount != null) {
            _os.write(this.sAccount, 1);
        }
        _os.write(this.eRomTokenType, 2);
        if (this.sAccountToken != null) {
            _os.write(this.sAccountToken, 3);
        }
        _os.write(this.iTokenAppId, 4);
        if (this.sUnionId != null) {
            _os.write(this.sUnionId, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each number read passes the field's current value as the default for an absent tag, and
        // false marks every tag optional; strings come from readString with the same optional
        // flag.
        this.eRomAccountType = _is.read(this.eRomAccountType, 0, false);
        this.sAccount = _is.readString(1, false);
        this.eRomTokenType = _is.read(this.eRomTokenType, 2, false);
        this.sAccountToken = _is.readString(3, false);
        this.iTokenAppId = _is.read(this.iTokenAppId, 4, false);
        this.sUnionId = _is.readString(5, false);
    }
}
