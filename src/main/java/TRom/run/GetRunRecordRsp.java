/*
 * Holds the reply to a run totals request, a return code and an optional RunRecord, and moves it
 * to and from the JCE tagged binary form. writeTo sends tag 0 and, when a record is present, tag
 * 1. readFrom reads them back in that order and decodes the RunRecord through a static template
 * shared by all instances.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Run totals; iRetCode is an E_RUNTRACK_RETCODE value.
 * Wire layout, all tags optional on read: 0 iRetCode, 1 stRunRecord.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class GetRunRecordRsp extends JceStruct implements Cloneable {
    /**
     * Template for decoding tag 1; it is created on the first readFrom call.
     */
    static RunRecord cache_stRunRecord;
    public int iRetCode = 0;
    public RunRecord stRunRecord = null;

    public GetRunRecordRsp() {
    }

    public GetRunRecordRsp(int iRetCode, RunRecord stRunRecord) {
        this.iRetCode = iRetCode;
        this.stRunRecord = stRunRecord;
    }

    public String className() {
        return "TRom.run.GetRunRecordRsp";
    }

    public String fullClassName() {
        return "TRom.run.GetRunRecordRsp";
    }

    /**
     * The copy from Object.clone holds the same RunRecord reference as this reply.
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
        _ds.display(this.stRunRecord, "stRunRecord");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.iRetCode, true);
        _ds.displaySimple(this.stRunRecord, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Compares the return code, then the record; a null argument gives false.
        GetRunRecordRsp t = (GetRunRecordRsp) other;
        return JceUtil.equals(this.iRetCode, t.iRetCode)
                && JceUtil.equals(this.stRunRecord, t.stRunRecord);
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

    public RunRecord getStRunRecord() {
        return stRunRecord;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Example: a failed call with iRetCode -2 and no record writes only tag 0, while a success
        // with RunRecord(5200f) writes tags 0 and 1.
        _os.write(this.iRetCode, 0);
        if (this.stRunRecord != null) {
            _os.write(this.stRunRecord, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags are read in the same order writeTo wrote them, and a missing tag 0 keeps the
        // current code.
        this.iRetCode = _is.read(this.iRetCode, 0, false);
        if (cache_stRunRecord == null) {
            cache_stRunRecord = new RunRecord();
        }
        this.stRunRecord = (RunRecord) _is.read(cache_stRunRecord, 1, false);
    }
}
