/*
 * Carries a reply holding one list of per-day step entries, encoded under Jce tag 0. readFrom
 * decodes the list using a static template built once with a single StepPerDay and shared by every
 * instance; writeTo omits the list when it is null.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DownloadStepInnerRsp extends JceStruct implements Cloneable {
    static ArrayList cache_vtStepPerDay;
    /**
     * Raw ArrayList; decoded elements follow the StepPerDay template, but the constructor and
     * setter accept any list.
     */
    public ArrayList vtStepPerDay;

    public DownloadStepInnerRsp() {
        this.vtStepPerDay = null;
    }

    public DownloadStepInnerRsp(ArrayList stepPerDay) {
        this.vtStepPerDay = stepPerDay;
    }

    public final String className() {
        return "TRom.DownloadStepInnerRsp";
    }

    public final Object clone() {
        try {
            // The copy is shallow, so the clone shares the same list object with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.vtStepPerDay, "vtStepPerDay");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.displaySimple(this.vtStepPerDay, false);
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DownloadStepInnerRsp downloadStepInnerRsp = (DownloadStepInnerRsp) obj;
        // Equality rests on the one list alone, compared through JceUtil.equals.
        if (JceUtil.equals(this.vtStepPerDay, downloadStepInnerRsp.vtStepPerDay)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "TRom.DownloadStepInnerRsp";
    }

    public final ArrayList getVtStepPerDay() {
        return this.vtStepPerDay;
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
        if (cache_vtStepPerDay == null) {
            // The sample element only tells the stream which element type to decode.
            cache_vtStepPerDay = new ArrayList();
            cache_vtStepPerDay.add(new StepPerDay());
        }
        // Tag 0 is read as optional, so input without it does not raise an error.
        this.vtStepPerDay = (ArrayList) jceInputStream.read(cache_vtStepPerDay, 0, false);
    }

    public final void setVtStepPerDay(ArrayList stepPerDay) {
        this.vtStepPerDay = stepPerDay;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // With a null list nothing is written and the encoded struct is empty.
        if (this.vtStepPerDay != null) {
            jceOutputStream.write(this.vtStepPerDay, 0);
        }
    }
}
