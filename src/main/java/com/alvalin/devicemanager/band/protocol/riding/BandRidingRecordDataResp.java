/*
 * Carries a ride-record reply: an int ret and a list of RidingRecordDataItem. writeTo always emits
 * ret and emits the list only when it is non-null. readFrom reads ret, then reads the list using a
 * shared prototype list that is built on the first read.
 */
package com.alvalin.devicemanager.band.protocol.riding;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Rides stored on the band.
 * Wire layout, all tags optional on read: 0 ret, 1 vRidingRecordDataItem.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class BandRidingRecordDataResp extends JceStruct implements Cloneable {
    /**
     * Shared by every instance and built by the first readFrom. It serves only as the template for
     * reading tag 1.
     */
    static ArrayList<RidingRecordDataItem> cache_vRidingRecordDataItem;
    public int ret = 0;
    /**
     * Null by default, and then writeTo leaves tag 1 out entirely.
     */
    public ArrayList<RidingRecordDataItem> vRidingRecordDataItem = null;

    public BandRidingRecordDataResp() {
    }

    /**
     * Stores the given list reference as is.
     */
    public BandRidingRecordDataResp(int ret, ArrayList<RidingRecordDataItem> vRidingRecordDataItem) {
        this.ret = ret;
        this.vRidingRecordDataItem = vRidingRecordDataItem;
    }

    public String className() {
        return "com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataResp";
    }

    public String fullClassName() {
        return "com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataResp";
    }

    @Override
    public Object clone() {
        // super.clone copies fields, so the clone shares the same list object.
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
        _ds.display(this.ret, "ret");
        _ds.display(this.vRidingRecordDataItem, "vRidingRecordDataItem");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The flag is false only for the last field.
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.vRidingRecordDataItem, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        BandRidingRecordDataResp t = (BandRidingRecordDataResp) other;
        // Both ret and the list must match for equality.
        return JceUtil.equals(this.ret, t.ret)
                && JceUtil.equals(this.vRidingRecordDataItem, t.vRidingRecordDataItem);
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

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        // Without this check a null list would be handed to the stream.
        if (this.vRidingRecordDataItem != null) {
            _os.write(this.vRidingRecordDataItem, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, false);
        // Built once per process; every later read reuses the same prototype.
        if (cache_vRidingRecordDataItem == null) {
            // The one element only tells the stream what type the list holds.
            cache_vRidingRecordDataItem = new ArrayList<RidingRecordDataItem>();
            cache_vRidingRecordDataItem.add(new RidingRecordDataItem());
        }
        // Unchecked cast from the stream's generic read of tag 1.
        this.vRidingRecordDataItem = (ArrayList<RidingRecordDataItem>) _is.read(cache_vRidingRecordDataItem, 1, false);
    }
}
