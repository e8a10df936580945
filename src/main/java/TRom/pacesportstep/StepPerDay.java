/*
 * Carries a long timestamp, two int step counts and a list of StepPerMin entries, and moves them
 * to and from JCE tagged streams. writeTo emits each field under a fixed tag from 0 to 3, and
 * readFrom reads the same tags back, so the two must keep matching numbers whenever the layout
 * changes. Decoding the list relies on a static one-element prototype list that is built on the
 * first read and then shared by every instance.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class StepPerDay extends JceStruct implements Cloneable {

    public  StepPerDay()
    {
        
    }
    
    /**
     * Stores the given list reference as is; passing null means writeTo leaves tag 3 out.
     */
    public  StepPerDay( long timeStamp,  int BJTZStep,  int OtherTZStep,  ArrayList vtStepPerMin)
    {
        this.timeStamp = timeStamp;
        this.BJTZStep = BJTZStep;
        this.OtherTZStep = OtherTZStep;
        this.vtStepPerMin = vtStepPerMin;
    }
    public long timeStamp = 0L;
    public int BJTZStep = 0;
    public int OtherTZStep = 0;
    public ArrayList vtStepPerMin = null;

	public final String className()
    {
        return "TRom.StepPerDay";
    }

    @Override
	public final void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(timeStamp, "timeStamp");
        _ds.display(BJTZStep, "BJTZStep");
        _ds.display(OtherTZStep, "OtherTZStep");
        _ds.display(vtStepPerMin, "vtStepPerMin");
    }
    @Override
	public final void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // Values are written without labels; the true flag on every field but the last puts a
        // separator after each value except the final one.
        _ds.displaySimple(timeStamp, true);
        _ds.displaySimple(BJTZStep, true);
        _ds.displaySimple(OtherTZStep, true);
        _ds.displaySimple(vtStepPerMin, false);
    }
    @Override
	public final boolean equals(Object o)
    {
        if (null == o) {
            return false;
        }

        StepPerDay t = (StepPerDay) o;
        // Two records are equal only when the timestamp, both counts and the lists all match under
        // JceUtil.equals.
        return (JceUtil.equals(timeStamp, t.timeStamp))
                && (JceUtil.equals(BJTZStep, t.BJTZStep))
                && (JceUtil.equals(OtherTZStep, t.OtherTZStep))
                && (JceUtil.equals(vtStepPerMin, t.vtStepPerMin));
    }
    @Override
	public final Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }
	public final String fullClassName()
    {
        return "TRom.StepPerDay";
    }

    public final void setTimeStamp( long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public final long getTimeStamp()
    {
        return timeStamp;
    }

    public final void setBJTZStep( int BJTZStep)
    {
        this.BJTZStep = BJTZStep;
    }

    public final int getBJTZStep()
    {
        return BJTZStep;
    }

    public final void setOtherTZStep( int OtherTZStep)
    {
        this.OtherTZStep = OtherTZStep;
    }

    public final int getOtherTZStep()
    {
        return OtherTZStep;
    }

    public final void setVtStepPerMin( ArrayList vtStepPerMin)
    {
        this.vtStepPerMin = vtStepPerMin;
    }

    public final ArrayList getVtStepPerMin()
    {
        return vtStepPerMin;
    }

    @Override
	public final void readFrom(JceInputStream _is)
    {
        // The current field value is passed as the fallback, so a missing optional tag leaves that
        // field unchanged.
        this.timeStamp = _is.read(timeStamp, 0, false);
        this.BJTZStep = _is.read(BJTZStep, 1, false);
        this.OtherTZStep = _is.read(OtherTZStep, 2, false);
        
        // The prototype holds one StepPerMin so the reader knows which element type to build; it
        // is created once and reused by later reads.
        if (null == cache_vtStepPerMin) {
            cache_vtStepPerMin = new ArrayList();
            StepPerMin tmp = new  StepPerMin();
            cache_vtStepPerMin.add(tmp);
        }
        this.vtStepPerMin = (ArrayList) _is.read(cache_vtStepPerMin, 3, false);
    }
    @Override
	public final void writeTo(JceOutputStream _os)
    {
        _os.write(timeStamp, 0);
        _os.write(BJTZStep, 1);
        _os.write(OtherTZStep, 2);
        // A null list is skipped, so such a record sends only tags 0, 1 and 2.
        if (null != vtStepPerMin) {
            _os.write(vtStepPerMin, 3);
        }
    }
    /**
     * Shared decoding prototype for tag 3; null until the first readFrom.
     */
    static ArrayList cache_vtStepPerMin;
    @Override
	public final int hashCode(){
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
}
