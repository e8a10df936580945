/*
 * Carries a step download request made of an id string and a start and end timestamp, encoded
 * under Jce tags 0, 1 and 2. It takes no account or base info structs, so readFrom needs no static
 * templates. writeTo and readFrom must keep the same tag per field.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DownloadStepInnerReq extends JceStruct implements Cloneable {
    public long endTimeStamp;
    public String sRomId;
    public long startTimeStamp;

    public DownloadStepInnerReq() {
        // The id starts non-null, so a default instance still writes tag 0.
        this.sRomId = "";
        this.startTimeStamp = 0L;
        this.endTimeStamp = 0L;
    }

    /**
     * No argument is checked; a null romId is accepted and later left out of the output by
     * writeTo.
     */
    public DownloadStepInnerReq(String romId, long startTime, long endTime) {
        this.sRomId = romId;
        this.startTimeStamp = startTime;
        this.endTimeStamp = endTime;
    }

    public final String className() {
        return "TRom.DownloadStepInnerReq";
    }

    public final Object clone() {
        try {
            // The shallow copy shares the id String, which is immutable, and copies the two long
            // values.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.sRomId, "sRomId");
        jceDisplayer.display(this.startTimeStamp, "startTimeStamp");
        jceDisplayer.display(this.endTimeStamp, "endTimeStamp");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.displaySimple(this.sRomId, true);
        jceDisplayer.displaySimple(this.startTimeStamp, true);
        jceDisplayer.displaySimple(this.endTimeStamp, false);
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DownloadStepInnerReq downloadStepInnerReq = (DownloadStepInnerReq) obj;
        // All three fields must match for two requests to be equal.
        if (JceUtil.equals(this.sRomId, downloadStepInnerReq.sRomId) && JceUtil.equals(this.startTimeStamp, downloadStepInnerReq.startTimeStamp) && JceUtil.equals(this.endTimeStamp, downloadStepInnerReq.endTimeStamp)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "TRom.DownloadStepInnerReq";
    }

    public final long getEndTimeStamp() {
        return this.endTimeStamp;
    }

    public final String getSRomId() {
        return this.sRomId;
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
        // The id read passes false as the required flag, so a missing tag 0 does not stop the
        // timestamps from being decoded.
        this.sRomId = jceInputStream.readString(0, false);
        // Each timestamp read falls back to the value already held, so an absent tag on a fresh
        // instance leaves it at 0.
        this.startTimeStamp = jceInputStream.read(this.startTimeStamp, 1, false);
        this.endTimeStamp = jceInputStream.read(this.endTimeStamp, 2, false);
    }

    public final void setEndTimeStamp(long endTime) {
        this.endTimeStamp = endTime;
    }

    public final void setSRomId(String romId) {
        this.sRomId = romId;
    }

    public final void setStartTimeStamp(long startTime) {
        this.startTimeStamp = startTime;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // A null id is skipped while both timestamps are always written, even when 0.
        if (this.sRomId != null) {
            jceOutputStream.write(this.sRomId, 0);
        }
        jceOutputStream.write(this.startTimeStamp, 1);
        jceOutputStream.write(this.endTimeStamp, 2);
    }
}
