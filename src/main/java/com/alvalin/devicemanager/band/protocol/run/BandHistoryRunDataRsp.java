/*
 * Holds a band reply listing stored runs: a return code, a count and a list of RunDataItem
 * entries. readFrom fills the fields tag by tag from a Jce input stream, passing each field's
 * current value as the default for an absent tag. writeTo emits the tags in order 0, 1, 2. The
 * static cache_vRunDataList is built on the first read and then shared by every instance as the
 * template that tells the stream how to decode list elements. display and displaySimple render the
 * same three fields for logging.
 */
package com.alvalin.devicemanager.band.protocol.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Runs stored on the band.
 * Wire layout, all tags optional on read: 0 ret, 1 num, 2 vRunDataList.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class BandHistoryRunDataRsp extends JceStruct implements Cloneable {
    /**
     * Static and created on the first readFrom, so every instance decodes tag 2 against this same
     * template object.
     */
    static ArrayList<RunDataItem> cache_vRunDataList;
    public int ret = 0;
    /**
     * Carried as its own tag and never checked against the size of vRunDataList.
     */
    public int num = 0;
    public ArrayList<RunDataItem> vRunDataList = null;

    public BandHistoryRunDataRsp() {
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes by the caller show
     * through this object.
     */
    public BandHistoryRunDataRsp(int ret, int num, ArrayList<RunDataItem> vRunDataList) {
        this.ret = ret;
        this.num = num;
        this.vRunDataList = vRunDataList;
    }

    public String className() {
        return "com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataRsp";
    }

    public String fullClassName() {
        return "com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataRsp";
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
        _ds.display(this.ret, "ret");
        _ds.display(this.num, "num");
        _ds.display(this.vRunDataList, "vRunDataList");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.num, true);
        _ds.displaySimple(this.vRunDataList, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        BandHistoryRunDataRsp t = (BandHistoryRunDataRsp) other;
        return JceUtil.equals(this.ret, t.ret)
                && JceUtil.equals(this.num, t.num)
                && JceUtil.equals(this.vRunDataList, t.vRunDataList);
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

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        _os.write(this.num, 1);
        // A null list leaves tag 2 out of the stream entirely, so a reader sees the tag as missing
        // rather than as an empty list.
        if (this.vRunDataList != null) {
            _os.write(this.vRunDataList, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The false argument makes each tag optional, and the current value passed in comes back
        // when the tag is missing.
        this.ret = _is.read(this.ret, 0, false);
        this.num = _is.read(this.num, 1, false);
        if (cache_vRunDataList == null) {
            // The one element only tells the stream what type the list holds.
            cache_vRunDataList = new ArrayList<RunDataItem>();
            cache_vRunDataList.add(new RunDataItem());
        }
        // The stream returns the decoded list as Object, so it is cast back to the element type
        // that the template declared.
        this.vRunDataList = (ArrayList<RunDataItem>) _is.read(cache_vRunDataList, 2, false);
    }
}
