/*
 * Carries a step download reply holding one list of per-day step entries under Jce tag 0. readFrom
 * decodes the list with a static template built once, holding a single StepPerDay and shared by
 * every instance; writeTo leaves the list out when it is null.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DownloadStepRsp extends JceStruct implements Cloneable {
    static ArrayList cache_vtStepPerDay;
    /**
     * Raw ArrayList; decoded elements follow the StepPerDay template, but the constructor and
     * setter accept any list.
     */
    public ArrayList vtStepPerDay;

    public DownloadStepRsp() {
        this.vtStepPerDay = null;
    }

    public DownloadStepRsp(ArrayList stepPerDay) {
        this.vtStepPerDay = stepPerDay;
    }

    public final String className() {
        return "TRom.DownloadStepRsp";
    }

    public final Object clone() {
        try {
            // The copy is shallow, so the clone and the original share one list.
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
        DownloadStepRsp downloadStepRsp = (DownloadStepRsp) obj;
        // Equality depends only on the list, compared through JceUtil.equals.
        if (JceUtil.equals(this.vtStepPerDay, downloadStepRsp.vtStepPerDay)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "TRom.DownloadStepRsp";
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
            // The single element only tells the stream the element type for the list decode.
            cache_vtStepPerDay = new ArrayList();
            cache_vtStepPerDay.add(new StepPerDay());
        }
        // Read as optional, so input lacking tag 0 decodes without an exception.
        this.vtStepPerDay = (ArrayList) jceInputStream.read(cache_vtStepPerDay, 0, false);
    }

    public final void setVtStepPerDay(ArrayList stepPerDay) {
        this.vtStepPerDay = stepPerDay;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // A null list means nothing is written at all.
        if (this.vtStepPerDay != null) {
            jceOutputStream.write(this.vtStepPerDay, 0);
        }
    }
}
