/*
 * Carries the reply to a health state download: a return code, a list of per-day state entries, a
 * remaining count and a last-day value, encoded under Jce tags 0 to 3. readFrom and writeTo must
 * agree on those tag numbers. Only the list can be omitted from the output, when it is null. The
 * static list cache is shared by every instance and is built on the first readFrom with one
 * HealthStateByDay so the stream knows which element type to decode.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DownloadHealthStateRsp extends JceStruct implements Cloneable {
    static int cache_iRetCode;
    static ArrayList cache_vtStates;
    public int iRemains;
    public int iRetCode;
    public long lLastDay;
    /**
     * Raw ArrayList: readFrom decodes it with a HealthStateByDay template, but the constructor and
     * setter accept any list.
     */
    public ArrayList vtStates;

    public DownloadHealthStateRsp() {
        this.iRetCode = 0;
        this.vtStates = null;
        this.iRemains = 0;
        // A default reply has a return code, remaining count and last day of 0 and no list, so
        // writing it emits tags 0, 2 and 3 only.
        this.lLastDay = 0L;
    }

    public DownloadHealthStateRsp(int retCode, ArrayList states, int remains, long lastDay) {
        this.iRetCode = retCode;
        this.vtStates = states;
        this.iRemains = remains;
        this.lLastDay = lastDay;
    }

    public final String className() {
        return "TRom.DownloadHealthStateRsp";
    }

    public final Object clone() {
        try {
            // The copy is shallow, so the clone and the original share one vtStates list; changing
            // the list through either is seen by both.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.iRetCode, "iRetCode");
        jceDisplayer.display(this.vtStates, "vtStates");
        jceDisplayer.display(this.iRemains, "iRemains");
        jceDisplayer.display(this.lLastDay, "lLastDay");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.displaySimple(this.iRetCode, true);
        jceDisplayer.displaySimple(this.vtStates, true);
        jceDisplayer.displaySimple(this.iRemains, true);
        jceDisplayer.displaySimple(this.lLastDay, false);
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DownloadHealthStateRsp downloadHealthStateRsp = (DownloadHealthStateRsp) obj;
        // All four fields must match, with the list compared through JceUtil.equals.
        if (JceUtil.equals(this.iRetCode, downloadHealthStateRsp.iRetCode) && JceUtil.equals(this.vtStates, downloadHealthStateRsp.vtStates) && JceUtil.equals(this.iRemains, downloadHealthStateRsp.iRemains) && JceUtil.equals(this.lLastDay, downloadHealthStateRsp.lLastDay)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "TRom.DownloadHealthStateRsp";
    }

    public final int getIRemains() {
        return this.iRemains;
    }

    public final int getIRetCode() {
        return this.iRetCode;
    }

    public final long getLLastDay() {
        return this.lLastDay;
    }

    public final ArrayList getVtStates() {
        return this.vtStates;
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
        // The current value is the fallback for an absent tag, so a fresh reply missing tag 0
        // keeps iRetCode at 0.
        this.iRetCode = jceInputStream.read(this.iRetCode, 0, false);
        if (cache_vtStates == null) {
            cache_vtStates = new ArrayList();
            // The one element is only a type sample for decoding the list; it is built once and
            // reused by all instances.
            cache_vtStates.add(new HealthStateByDay());
        }
        this.vtStates = (ArrayList) jceInputStream.read(cache_vtStates, 1, false);
        this.iRemains = jceInputStream.read(this.iRemains, 2, false);
        this.lLastDay = jceInputStream.read(this.lLastDay, 3, false);
    }

    public final void setIRemains(int remains) {
        this.iRemains = remains;
    }

    public final void setIRetCode(int retCode) {
        this.iRetCode = retCode;
    }

    public final void setLLastDay(long lastDay) {
        this.lLastDay = lastDay;
    }

    public final void setVtStates(ArrayList states) {
        this.vtStates = states;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iRetCode, 0);
        // A null list is skipped, so the reader sees tag 1 as absent.
        if (this.vtStates != null) {
            jceOutputStream.write(this.vtStates, 1);
        }
        // Written unconditionally after the list, keeping tags in ascending order.
        jceOutputStream.write(this.iRemains, 2);
        jceOutputStream.write(this.lLastDay, 3);
    }
}
