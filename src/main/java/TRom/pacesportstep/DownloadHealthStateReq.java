/*
 * Carries a request for health state data over a range of days, together with the caller's base
 * and account info, and converts it to and from Jce's tagged binary form. writeTo emits the fields
 * under tags 0 to 4 and readFrom reads the same tags back, so a tag number changed in one must be
 * changed in the other. The two static cache fields belong to the class, not to any one request,
 * and are used only by readFrom as type templates. A request is filled by the five-argument
 * constructor, by the setters, or by readFrom.
 */
package TRom.pacesportstep;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DownloadHealthStateReq extends JceStruct implements Cloneable {
    /**
     * Created on the first readFrom and then reused by every later call on any instance as the
     * template for tags 0 and 1; they never hold data a caller set.
     */
    static RomAccountInfo cache_stRomAccountInfo;
    static RomBaseInfo cache_stRomBaseInfo;
    public long iBatchSize;
    public long lEndDay;
    public long lStartDay;
    public RomAccountInfo stRomAccountInfo;
    public RomBaseInfo stRomBaseInfo;

    public DownloadHealthStateReq() {
        this.stRomBaseInfo = null;
        this.stRomAccountInfo = null;
        this.lStartDay = 0L;
        this.lEndDay = 0L;
        // Batch size starts at 30 while both day bounds start at 0 and both info structs at null,
        // so a default request writes only tags 2, 3 and 4.
        this.iBatchSize = 30L;
    }

    public DownloadHealthStateReq(RomBaseInfo romBaseInfo, RomAccountInfo romAccountInfo, long startDay, long endDay, long batchSize) {
        this.stRomBaseInfo = romBaseInfo;
        this.stRomAccountInfo = romAccountInfo;
        this.lStartDay = startDay;
        this.lEndDay = endDay;
        this.iBatchSize = batchSize;
    }

    public final String className() {
        // The returned name lacks the pacesportstep package segment, so it is not the Java class
        // name; code that matches on it must use this exact string.
        return "TRom.DownloadHealthStateReq";
    }

    public final Object clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same RomBaseInfo and
            // RomAccountInfo objects with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.stRomBaseInfo, "stRomBaseInfo");
        jceDisplayer.display(this.stRomAccountInfo, "stRomAccountInfo");
        jceDisplayer.display(this.lStartDay, "lStartDay");
        jceDisplayer.display(this.lEndDay, "lEndDay");
        jceDisplayer.display(this.iBatchSize, "iBatchSize");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.displaySimple(this.stRomBaseInfo, true);
        jceDisplayer.displaySimple(this.stRomAccountInfo, true);
        jceDisplayer.displaySimple(this.lStartDay, true);
        jceDisplayer.displaySimple(this.lEndDay, true);
        jceDisplayer.displaySimple(this.iBatchSize, false);
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DownloadHealthStateReq downloadHealthStateReq = (DownloadHealthStateReq) obj;
        // Every one of the five fields must match; nested structs are compared through
        // JceUtil.equals rather than by reference.
        if (JceUtil.equals(this.stRomBaseInfo, downloadHealthStateReq.stRomBaseInfo) && JceUtil.equals(this.stRomAccountInfo, downloadHealthStateReq.stRomAccountInfo) && JceUtil.equals(this.lStartDay, downloadHealthStateReq.lStartDay) && JceUtil.equals(this.lEndDay, downloadHealthStateReq.lEndDay) && JceUtil.equals(this.iBatchSize, downloadHealthStateReq.iBatchSize)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "TRom.DownloadHealthStateReq";
    }

    public final long getIBatchSize() {
        return this.iBatchSize;
    }

    public final long getLEndDay() {
        return this.lEndDay;
    }

    public final long getLStartDay() {
        return this.lStartDay;
    }

    public final RomAccountInfo getStRomAccountInfo() {
        return this.stRomAccountInfo;
    }

    public final RomBaseInfo getStRomBaseInfo() {
        return this.stRomBaseInfo;
    }

    public final int hashCode() {
        try {
            // Returns 0 for every instance after printing a stack trace.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(JceInputStream jceInputStream) {
        if (cache_stRomBaseInfo == null) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        // Each read passes false as the required flag, so an absent tag does not abort decoding
        // the remaining fields.
        this.stRomBaseInfo = (RomBaseInfo) jceInputStream.read(cache_stRomBaseInfo, 0, false);
        if (cache_stRomAccountInfo == null) {
            cache_stRomAccountInfo = new RomAccountInfo();
        }
        this.stRomAccountInfo = (RomAccountInfo) jceInputStream.read(cache_stRomAccountInfo, 1, false);
        // The current field value is passed as the fallback, so when a tag is absent the value
        // already in place is kept; on a fresh instance iBatchSize stays 30.
        this.lStartDay = jceInputStream.read(this.lStartDay, 2, false);
        this.lEndDay = jceInputStream.read(this.lEndDay, 3, false);
        this.iBatchSize = jceInputStream.read(this.iBatchSize, 4, false);
    }

    public final void setIBatchSize(long batchSize) {
        this.iBatchSize = batchSize;
    }

    public final void setLEndDay(long endDay) {
        this.lEndDay = endDay;
    }

    public final void setLStartDay(long startDay) {
        this.lStartDay = startDay;
    }

    public final void setStRomAccountInfo(RomAccountInfo romAccountInfo) {
        this.stRomAccountInfo = romAccountInfo;
    }

    public final void setStRomBaseInfo(RomBaseInfo romBaseInfo) {
        this.stRomBaseInfo = romBaseInfo;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // Null structs are left out of the output, which the optional reads of tags 0 and 1
        // accept.
        if (this.stRomBaseInfo != null) {
            jceOutputStream.write(this.stRomBaseInfo, 0);
        }
        if (this.stRomAccountInfo != null) {
            jceOutputStream.write(this.stRomAccountInfo, 1);
        }
        // The three long fields are written on every call, even when they are 0, in ascending tag
        // order.
        jceOutputStream.write(this.lStartDay, 2);
        jceOutputStream.write(this.lEndDay, 3);
        jceOutputStream.write(this.iBatchSize, 4);
    }
}
