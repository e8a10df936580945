package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Wire struct for one day's step record. Each field has a fixed tag from 0 to 6 that readFrom and
 * writeTo must agree on with the peer, so renumbering breaks decoding of existing data.
 */
public final class StepDayState extends JceStruct
    implements Cloneable
{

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
     * The list and the array are stored by reference, so later changes by the caller show through
     * this object.
     */
    public StepDayState(float fDis, int iSteps, int iTargetSteps, int iCalories, long lActivitiesTime, ArrayList<Integer> vEveryHourSteps, 
            byte vExtend[])
    {
        this.fDis = 0.0F;
        this.iSteps = 0;
        this.iTargetSteps = 0;
        this.iCalories = 0;
        this.lActivitiesTime = 0L;
        this.vEveryHourSteps = null;
        this.vExtend = null;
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

    /**
     * Shallow copy from Object.clone: the copy shares vEveryHourSteps and vExtend with the
     * original. The catch branch cannot run because the class implements Cloneable.
     */
    public Object clone()
    {
        Object obj = null;
        Object obj1;
        try
        {
            obj1 = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
            return obj;
        }
        obj = obj1;
        return obj;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(fDis, "fDis");
        jcedisplayer.display(iSteps, "iSteps");
        jcedisplayer.display(iTargetSteps, "iTargetSteps");
        jcedisplayer.display(iCalories, "iCalories");
        jcedisplayer.display(lActivitiesTime, "lActivitiesTime");
        jcedisplayer.display(vEveryHourSteps, "vEveryHourSteps");
        jcedisplayer.display(vExtend, "vExtend");
    }

    /**
     * Fields go in tag order; only the last passes false, so no separator follows it.
     */
    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(fDis, true);
        jcedisplayer.displaySimple(iSteps, true);
        jcedisplayer.displaySimple(iTargetSteps, true);
        jcedisplayer.displaySimple(iCalories, true);
        jcedisplayer.displaySimple(lActivitiesTime, true);
        jcedisplayer.displaySimple(vEveryHourSteps, true);
        jcedisplayer.displaySimple(vExtend, false);
    }

    public boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            StepDayState stepdaystate = (StepDayState)obj;
            if(JceUtil.equals(fDis, stepdaystate.fDis) && JceUtil.equals(iSteps, stepdaystate.iSteps) && JceUtil.equals(iTargetSteps, stepdaystate.iTargetSteps) && JceUtil.equals(iCalories, stepdaystate.iCalories) && JceUtil.equals(lActivitiesTime, stepdaystate.lActivitiesTime) && JceUtil.equals(vEveryHourSteps, stepdaystate.vEveryHourSteps) && JceUtil.equals(vExtend, stepdaystate.vExtend))
                flag = true;
        }
        return flag;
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
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Every read is optional, so a missing numeric tag keeps the field's current value.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        fDis = jceinputstream.read(fDis, 0, false);
        iSteps = jceinputstream.read(iSteps, 1, false);
        iTargetSteps = jceinputstream.read(iTargetSteps, 2, false);
        iCalories = jceinputstream.read(iCalories, 3, false);
        lActivitiesTime = jceinputstream.read(lActivitiesTime, 4, false);
        // The one-element list only tells the stream the element type for tag 5. It is built once
        // and shared by all instances as a static.
        if(cache_vEveryHourSteps == null)
        {
            cache_vEveryHourSteps = new ArrayList<Integer>();
            Integer integer = Integer.valueOf(0);
            cache_vEveryHourSteps.add(integer);
        }
        vEveryHourSteps = (ArrayList)jceinputstream.read(cache_vEveryHourSteps, 5, false);
        // Likewise for tag 6: a one-byte array marks the field as a byte array.
        if(cache_vExtend == null)
        {
            cache_vExtend = new byte[1];
            cache_vExtend[0] = 0;
        }
        vExtend = (byte[])jceinputstream.read(cache_vExtend, 6, false);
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
     * The numeric fields are always written, even when zero. A null list or array is left out, and
     * readFrom accepts that because those tags are optional.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(fDis, 0);
        jceoutputstream.write(iSteps, 1);
        jceoutputstream.write(iTargetSteps, 2);
        jceoutputstream.write(iCalories, 3);
        jceoutputstream.write(lActivitiesTime, 4);
        if(vEveryHourSteps != null)
            jceoutputstream.write(vEveryHourSteps, 5);
        if(vExtend != null)
            jceoutputstream.write(vExtend, 6);
    }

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
