package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Response struct using tags 0, 1, 3, 4 and 5. Tag 2 is skipped in both readFrom and writeTo, and
 * all numbers must match the peer's definition.
 */
public final class SyncDataGetUpdateRsp extends JceStruct
    implements Cloneable
{

    public SyncDataGetUpdateRsp()
    {
        eType = 0;
        eCode = 0;
        vtSeries = null;
        lLastTime = 0L;
        iRemains = 0L;
    }

    /**
     * vtSeries is stored by reference, not copied.
     */
    public SyncDataGetUpdateRsp(int eType, int eCode, ArrayList<SyncData> vtSeries, long lLastTime, 
            long iRemains)
    {
        this.eType = 0;
        this.eCode = 0;
        this.vtSeries = null;
        this.lLastTime = 0L;
        this.iRemains = 0L;
        this.eType = eType;
        this.eCode = eCode;
        this.vtSeries = vtSeries;
        this.lLastTime = lLastTime;
        this.iRemains = iRemains;
    }

    public String className()
    {
        return "TRom.SyncDataGetUpdateRsp";
    }

    /**
     * Shallow copy: vtSeries and its SyncData elements are shared with the original.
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
        jcedisplayer.display(eType, "eType");
        jcedisplayer.display(eCode, "eCode");
        jcedisplayer.display(vtSeries, "vtSeries");
        jcedisplayer.display(lLastTime, "lLastTime");
        jcedisplayer.display(iRemains, "iRemains");
    }

    /**
     * Fields go in tag order; only iRemains passes false, so no separator follows it.
     */
    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(eType, true);
        jcedisplayer.displaySimple(eCode, true);
        jcedisplayer.displaySimple(vtSeries, true);
        jcedisplayer.displaySimple(lLastTime, true);
        jcedisplayer.displaySimple(iRemains, false);
    }

    public boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            SyncDataGetUpdateRsp syncdatagetupdatersp = (SyncDataGetUpdateRsp)obj;
            if(JceUtil.equals(eType, syncdatagetupdatersp.eType) && JceUtil.equals(eCode, syncdatagetupdatersp.eCode) && JceUtil.equals(vtSeries, syncdatagetupdatersp.vtSeries) && JceUtil.equals(lLastTime, syncdatagetupdatersp.lLastTime) && JceUtil.equals(iRemains, syncdatagetupdatersp.iRemains))
                flag = true;
        }
        return flag;
    }

    public String fullClassName()
    {
        return "TRom.SyncDataGetUpdateRsp";
    }

    public int getECode()
    {
        return eCode;
    }

    public int getEType()
    {
        return eType;
    }

    public long getIRemains()
    {
        return iRemains;
    }

    public long getLLastTime()
    {
        return lLastTime;
    }

    public ArrayList<SyncData> getVtSeries()
    {
        return vtSeries;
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
     * Reads go in ascending tag order, the same order writeTo emits them. Every tag is optional,
     * and a missing numeric tag leaves the field as it was.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        eType = jceinputstream.read(eType, 0, false);
        eCode = jceinputstream.read(eCode, 1, false);
        // The one-element list is only a type sample for tag 3. It is built once and shared across
        // instances.
        if(cache_vtSeries == null)
        {
            cache_vtSeries = new ArrayList<SyncData>();
            SyncData syncdata = new SyncData();
            cache_vtSeries.add(syncdata);
        }
        vtSeries = (ArrayList)jceinputstream.read(cache_vtSeries, 3, false);
        lLastTime = jceinputstream.read(lLastTime, 4, false);
        iRemains = jceinputstream.read(iRemains, 5, false);
    }

    public void setECode(int eCode)
    {
        this.eCode = eCode;
    }

    public void setEType(int eType)
    {
        this.eType = eType;
    }

    public void setIRemains(long iRemains)
    {
        this.iRemains = iRemains;
    }

    public void setLLastTime(long lLastTime)
    {
        this.lLastTime = lLastTime;
    }

    public void setVtSeries(ArrayList<SyncData> vtSeries)
    {
        this.vtSeries = vtSeries;
    }

    /**
     * Primitive fields are always written. A null vtSeries is omitted, so the stream goes from tag
     * 1 straight to tag 4.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(eType, 0);
        jceoutputstream.write(eCode, 1);
        if(vtSeries != null)
            jceoutputstream.write(vtSeries, 3);
        jceoutputstream.write(lLastTime, 4);
        jceoutputstream.write(iRemains, 5);
    }

    static int cache_eCode;
    static int cache_eType;
    static ArrayList<SyncData> cache_vtSeries;
    public int eCode;
    public int eType;
    public long iRemains;
    public long lLastTime;
    public ArrayList<SyncData> vtSeries;
}
