/*
 * Carries a request for step data between two timestamps, together with the caller's base and
 * account info, and converts it to and from Jce's tagged binary form. writeTo emits fields under
 * tags 0 to 3 and readFrom reads the same tags back, so both must change together. The two static
 * cache fields are shared by every instance and are used only by readFrom as type templates for
 * the nested structs. A request is filled by the four-argument constructor, by the setters, or by
 * readFrom.
 */
package TRom.pacesportstep;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DownloadStepReq extends JceStruct implements Cloneable {
    /**
     * Created on the first readFrom and then reused by every later call on any instance as the
     * template for tags 0 and 1; they never hold data a caller set.
     */
    static RomAccountInfo cache_stRomAccountInfo;
    static RomBaseInfo cache_stRomBaseInfo;
    public long endTimeStamp;
    public RomAccountInfo stRomAccountInfo;
    public RomBaseInfo stRomBaseInfo;
    public long startTimeStamp;

    public DownloadStepReq() {
        this.stRomBaseInfo = null;
        this.stRomAccountInfo = null;
        this.startTimeStamp = 0L;
        // Both info structs start null and both timestamps at 0, so a default request writes only
        // tags 2 and 3.
        this.endTimeStamp = 0L;
    }

    /**
     * No argument is checked; null structs are accepted and later left out by writeTo.
     */
    public DownloadStepReq(RomBaseInfo romBaseInfo, RomAccountInfo romAccountInfo, long startTime, long endTime) {
        this.stRomBaseInfo = romBaseInfo;
        this.stRomAccountInfo = romAccountInfo;
        this.startTimeStamp = startTime;
        this.endTimeStamp = endTime;
    }

    public final String className() {
        // The returned name lacks the pacesportstep package segment, so it differs from the Java
        // class name.
        return "TRom.DownloadStepReq";
    }

    public final Object clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the RomBaseInfo and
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
        jceDisplayer.display(this.startTimeStamp, "startTimeStamp");
        jceDisplayer.display(this.endTimeStamp, "endTimeStamp");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.displaySimple(this.stRomBaseInfo, true);
        jceDisplayer.displaySimple(this.stRomAccountInfo, true);
        jceDisplayer.displaySimple(this.startTimeStamp, true);
        jceDisplayer.displaySimple(this.endTimeStamp, false);
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DownloadStepReq downloadStepReq = (DownloadStepReq) obj;
        // All four fields must match; nested structs are compared through JceUtil.equals.
        if (JceUtil.equals(this.stRomBaseInfo, downloadStepReq.stRomBaseInfo) && JceUtil.equals(this.stRomAccountInfo, downloadStepReq.stRomAccountInfo) && JceUtil.equals(this.startTimeStamp, downloadStepReq.startTimeStamp) && JceUtil.equals(this.endTimeStamp, downloadStepReq.endTimeStamp)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "TRom.DownloadStepReq";
    }

    public final long getEndTimeStamp() {
        return this.endTimeStamp;
    }

    public final RomAccountInfo getStRomAccountInfo() {
        return this.stRomAccountInfo;
    }

    public final RomBaseInfo getStRomBaseInfo() {
        return this.stRomBaseInfo;
    }

    public final long getStartTimeStamp() {
        return this.startTimeStamp;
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
        // the fields after it.
        this.stRomBaseInfo = (RomBaseInfo) jceInputStream.read(cache_stRomBaseInfo, 0, false);
        if (cache_stRomAccountInfo == null) {
            cache_stRomAccountInfo = new RomAccountInfo();
        }
        this.stRomAccountInfo = (RomAccountInfo) jceInputStream.read(cache_stRomAccountInfo, 1, false);
        // The current timestamp is the fallback when the tag is absent, so a fresh request keeps
        // 0.
        this.startTimeStamp = jceInputStream.read(this.startTimeStamp, 2, false);
        this.endTimeStamp = jceInputStream.read(this.endTimeStamp, 3, false);
    }

    public final void setEndTimeStamp(long endTime) {
        this.endTimeStamp = endTime;
    }

    public final void setStRomAccountInfo(RomAccountInfo romAccountInfo) {
        this.stRomAccountInfo = romAccountInfo;
    }

    public final void setStRomBaseInfo(RomBaseInfo romBaseInfo) {
        this.stRomBaseInfo = romBaseInfo;
    }

    public final void setStartTimeStamp(long startTime) {
        this.startTimeStamp = startTime;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // Null structs are skipped, matching the optional reads of tags 0 and 1.
        if (this.stRomBaseInfo != null) {
            jceOutputStream.write(this.stRomBaseInfo, 0);
        }
        if (this.stRomAccountInfo != null) {
            jceOutputStream.write(this.stRomAccountInfo, 1);
        }
        // Both timestamps are written unconditionally, after the structs, in ascending tag order.
        jceOutputStream.write(this.startTimeStamp, 2);
        jceOutputStream.write(this.endTimeStamp, 3);
    }
}
