/*
 * Holds a single-int run-history request that goes over a Jce stream. writeTo puts num on tag 0,
 * and readFrom reads it back, keeping the current value if the tag is absent.
 */
package com.alvalin.devicemanager.band.protocol.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks the band for at most num stored runs.
 * Wire layout, all tags optional on read: 0 num.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class BandHistoryRunDataReq extends JceStruct implements Cloneable {
    /**
     * 0 is the default on construction and the value kept when tag 0 is missing.
     */
    public int num = 0;

    public BandHistoryRunDataReq() {
    }

    public BandHistoryRunDataReq(int num) {
        this.num = num;
    }

    public String className() {
        return "com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataReq";
    }

    public String fullClassName() {
        return "com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // A shallow copy, which is complete for one int.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.num, "num");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // false because num is the only, and therefore last, field.
        _ds.displaySimple(this.num, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        BandHistoryRunDataReq t = (BandHistoryRunDataReq) other;
        // Equality is decided by num alone.
        return JceUtil.equals(this.num, t.num);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, and each call prints a stack trace.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // num is always written, 0 included.
        _os.write(this.num, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Optional read: an absent tag 0 leaves num unchanged.
        this.num = _is.read(this.num, 0, false);
    }
}
