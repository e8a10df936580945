/*
 * Holds a long timestamp and an int step value and moves them to and from JCE tagged streams under
 * tags 0 and 1. StepPerDay uses an instance of this class as the element prototype when it decodes
 * its list, so these tags define the layout of each entry in that list.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StepPerMin extends JceStruct implements Cloneable {

    public  StepPerMin()
    {
        
    }
    
    public  StepPerMin( long timeStamp,  int step)
    {
        this.timeStamp = timeStamp;
        this.step = step;
    }
    public long timeStamp = 0L;
    public int step = 0;

	public final String className()
    {
        return "TRom.StepPerMin";
    }

    @Override
	public final void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(timeStamp, "timeStamp");
        _ds.display(step, "step");
    }
    @Override
	public final void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The true flag adds a separator after timestamp; step comes last and gets none.
        _ds.displaySimple(timeStamp, true);
        _ds.displaySimple(step, false);
    }
    @Override
	public final boolean equals(Object o)
    {
        if (null == o) {
            return false;
        }

        StepPerMin t = (StepPerMin) o;
        // Equal only when both the timestamp and step match; a null argument returns false above.
        return (JceUtil.equals(timeStamp, t.timeStamp))
                && (JceUtil.equals(step, t.step));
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
        return "TRom.StepPerMin";
    }

    public final void setTimeStamp( long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public final long getTimeStamp()
    {
        return timeStamp;
    }

    public final void setStep( int step)
    {
        this.step = step;
    }

    public final int getStep()
    {
        return step;
    }

    @Override
	public final void readFrom(JceInputStream _is)
    {
        // Each read passes the current value as the fallback for a missing optional tag, so a
        // default-built object decodes an absent field as 0.
        this.timeStamp = _is.read(timeStamp, 0, false);
        this.step = _is.read(step, 1, false);
    }
    @Override
	public final void writeTo(JceOutputStream _os)
    {
        // Both fields are primitives and are always written, even when they are 0.
        _os.write(timeStamp, 0);
        _os.write(step, 1);
    }
    @Override
	public final int hashCode(){
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }
}
