/*
 * Holds a ride-record request of two ints that goes over a Jce stream. writeTo emits num then
 * offset under their tags, and readFrom reads them back, keeping a field's current value when its
 * tag is absent.
 */
package com.alvalin.devicemanager.band.protocol.riding;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks the band for at most num rides, skipping offset.
 * Wire layout, all tags optional on read: 0 num, 1 offset.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class BandRidingRecordDataReq extends JceStruct implements Cloneable {
    /**
     * These zeros are also what readFrom keeps when a tag is missing from the stream.
     */
    public int num = 0;
    public int offset = 0;

    public BandRidingRecordDataReq() {
    }

    public BandRidingRecordDataReq(int num, int offset) {
        this.num = num;
        this.offset = offset;
    }

    public String className() {
        return "com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataReq";
    }

    public String fullClassName() {
        return "com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // A shallow copy, which is complete here because both fields are ints.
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
        _ds.display(this.offset, "offset");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The flag is true for every field but the last.
        _ds.displaySimple(this.num, true);
        _ds.displaySimple(this.offset, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        BandRidingRecordDataReq t = (BandRidingRecordDataReq) other;
        // Compares both fields by value; equal requests may still be separate objects.
        return JceUtil.equals(this.num, t.num)
                && JceUtil.equals(this.offset, t.offset);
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

    /**
     * Only num has accessors; offset is read and set through its public field.
     */
    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Written in tag order. Both ints always go out, zeros included.
        _os.write(this.num, 0);
        _os.write(this.offset, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value is passed as the default and the false flag makes the tag optional, so
        // an absent tag leaves the field unchanged.
        this.num = _is.read(this.num, 0, false);
        this.offset = _is.read(this.offset, 1, false);
    }
}
