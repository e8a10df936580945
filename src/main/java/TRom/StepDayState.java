/*
 * Holds one day's step record as a JCE struct, converts it to and from the JCE wire format, and
 * prints it as text. writeTo emits the fields under tags 0 through 6 in declaration order, and
 * readFrom takes them back from the same tags, so the two methods must keep the same tag number
 * for each field. readFrom decodes the list and byte array through static template objects that
 * every instance shares. The fields are public and can also be reached through the plain getters
 * and setters.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class StepDayState extends JceStruct
    implements Cloneable
{

    /**
     * Leaves both reference fields null, so a new instance writes only the five numeric tags 0 to
     * 4 until a list or byte array is set.
     */
    public StepDayState()
    {
        fDis = 0.0F;
        iSteps = 0;
        iTargetSteps = 0;
        iCalories = 0;
        lActivitiesTime = 0L;
        vEveryHourSteps = null;
        vExtend = null;
    }

    /**
     * Stores the list and byte array references as given, so later changes the caller makes to
     * them show through this object.
     */
    public StepDayState(float fDis, int iSteps, int iTargetSteps, int iCalories, long lActivitiesTime, ArrayList<Integer> vEveryHourSteps, 
            byte vExtend[])
    {
        this.fDis = fDis;
        this.iSteps = iSteps;
        this.iTargetSteps = iTargetSteps;
        this.iCalories = iCalories;
        this.lActivitiesTime = lActivitiesTime;
        this.vEveryHourSteps = vEveryHourSteps;
        this.vExtend = vExtend;
    }

    public String className()
    {
        return "TRom.StepDayState";
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(fDis, "fDis");
        _ds.display(iSteps, "iSteps");
        _ds.display(iTargetSteps, "iTargetSteps");
        _ds.display(iCalories, "iCalories");
        _ds.display(lActivitiesTime, "lActivitiesTime");
        _ds.display(vEveryHourSteps, "vEveryHourSteps");
        _ds.display(vExtend, "vExtend");
    }

    /**
     * Writes only the values, in the same order as display; only the last field passes false, so
     * no separator follows the final value.
     */
    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(fDis, true);
        _ds.displaySimple(iSteps, true);
        _ds.displaySimple(iTargetSteps, true);
        _ds.displaySimple(iCalories, true);
        _ds.displaySimple(lActivitiesTime, true);
        _ds.displaySimple(vEveryHourSteps, true);
        _ds.displaySimple(vExtend, false);
    }

    /**
     * Compares all seven fields pairwise through JceUtil.equals, including the hourly list and the
     * extension bytes.
     */
    public boolean equals(Object obj)
    {
        boolean equal = false;
        if(obj != null)
        {
            StepDayState t = (StepDayState)obj;
            if(JceUtil.equals(fDis, t.fDis) && JceUtil.equals(iSteps, t.iSteps) && JceUtil.equals(iTargetSteps, t.iTargetSteps) && JceUtil.equals(iCalories, t.iCalories) && JceUtil.equals(lActivitiesTime, t.lActivitiesTime) && JceUtil.equals(vEveryHourSteps, t.vEveryHourSteps) && JceUtil.equals(vExtend, t.vExtend))
                equal = true;
        }
        return equal;
    }

    public String fullClassName()
    {
        return "TRom.StepDayState";
    }

    public float getFDis()
    {
        return fDis;
    }

    public int getICalories()
    {
        return iCalories;
    }

    public int getISteps()
    {
        return iSteps;
    }

    public int getITargetSteps()
    {
        return iTargetSteps;
    }

    public long getLActivitiesTime()
    {
        return lActivitiesTime;
    }

    public ArrayList<Integer> getVEveryHourSteps()
    {
        return vEveryHourSteps;
    }

    public byte[] getVExtend()
    {
        return vExtend;
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Each read passes required as false, so a missing tag does not stop decoding; the current
     * field value is offered as the default.
     */
    public void readFrom(JceInputStream _is)
    {
        fDis = _is.read(fDis, 0, false);
        iSteps = _is.read(iSteps, 1, false);
        iTargetSteps = _is.read(iTargetSteps, 2, false);
        iCalories = _is.read(iCalories, 3, false);
        lActivitiesTime = _is.read(lActivitiesTime, 4, false);
        // The cached list with one Integer is only a type template that tells the stream to decode
        // tag 5 as a list of ints; it is built once and then reused by all instances.
        if(cache_vEveryHourSteps == null)
        {
            cache_vEveryHourSteps = new ArrayList<Integer>();
            cache_vEveryHourSteps.add(0);
        }
        vEveryHourSteps = (ArrayList)_is.read(cache_vEveryHourSteps, 5, false);
        // In the same way, the one-byte array marks tag 6 as a byte array rather than a list of
        // numbers.
        if(cache_vExtend == null)
        {
            cache_vExtend = new byte[1];
            cache_vExtend[0] = 0;
        }
        vExtend = _is.read(cache_vExtend, 6, false);
    }

    public void setFDis(float fDis)
    {
        this.fDis = fDis;
    }

    public void setICalories(int iCalories)
    {
        this.iCalories = iCalories;
    }

    public void setISteps(int iSteps)
    {
        this.iSteps = iSteps;
    }

    public void setITargetSteps(int iTargetSteps)
    {
        this.iTargetSteps = iTargetSteps;
    }

    public void setLActivitiesTime(long lActivitiesTime)
    {
        this.lActivitiesTime = lActivitiesTime;
    }

    public void setVEveryHourSteps(ArrayList<Integer> vEveryHourSteps)
    {
        this.vEveryHourSteps = vEveryHourSteps;
    }

    public void setVExtend(byte vExtend[])
    {
        this.vExtend = vExtend;
    }

    /**
     * The tag numbers here must equal those in readFrom; for example, iCalories goes out as tag 3
     * and is read back from tag 3.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(fDis, 0);
        _os.write(iSteps, 1);
        _os.write(iTargetSteps, 2);
        _os.write(iCalories, 3);
        _os.write(lActivitiesTime, 4);
        // Null references are skipped instead of written, so tags 5 and 6 appear only when their
        // fields are set.
        if(vEveryHourSteps != null)
            _os.write(vEveryHourSteps, 5);
        if(vExtend != null)
            _os.write(vExtend, 6);
    }

    /**
     * Static templates for readFrom, filled on the first decode and left unchanged after that.
     */
    static ArrayList<Integer> cache_vEveryHourSteps;
    static byte cache_vExtend[];
    public float fDis;
    public int iCalories;
    public int iSteps;
    public int iTargetSteps;
    public long lActivitiesTime;
    public ArrayList<Integer> vEveryHourSteps;
    public byte vExtend[];
}
