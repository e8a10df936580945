/*
 * Carries the answer to an update fetch: a type code, a result code, a list of SyncData entries
 * and two long values. writeTo and readFrom use tags 0, 1, 3, 4 and 5 and skip 2, so any new or
 * changed field must keep both methods on the same numbers. The list is decoded through a static
 * one-element template that every instance shares.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SyncDataGetUpdateRsp extends JceStruct
    implements Cloneable
{

    /**
     * The defaults leave the list null, so a new instance writes only tags 0, 1, 4 and 5.
     */
    public SyncDataGetUpdateRsp()
    {
        eType = 0;
        eCode = 0;
        vtSeries = null;
        lLastTime = 0L;
        iRemains = 0L;
    }

    /**
     * The list reference is stored as given, not copied.
     */
    public SyncDataGetUpdateRsp(int eType, int eCode, ArrayList<SyncData> vtSeries, long lLastTime, 
            long iRemains)
    {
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
        _ds.display(eType, "eType");
        _ds.display(eCode, "eCode");
        _ds.display(vtSeries, "vtSeries");
        _ds.display(lLastTime, "lLastTime");
        _ds.display(iRemains, "iRemains");
    }

    /**
     * Prints only the values, in the same order as display; iRemains passes false because it comes
     * last and takes no separator.
     */
    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(eType, true);
        _ds.displaySimple(eCode, true);
        _ds.displaySimple(vtSeries, true);
        _ds.displaySimple(lLastTime, true);
        _ds.displaySimple(iRemains, false);
    }

    /**
     * Compares all five fields, the series list included, through JceUtil.equals.
     */
    public boolean equals(Object obj)
    {
        boolean equal = false;
        if(obj != null)
        {
            SyncDataGetUpdateRsp t = (SyncDataGetUpdateRsp)obj;
            if(JceUtil.equals(eType, t.eType) && JceUtil.equals(eCode, t.eCode) && JceUtil.equals(vtSeries, t.vtSeries) && JceUtil.equals(lLastTime, t.lLastTime) && JceUtil.equals(iRemains, t.iRemains))
                equal = true;
        }
        return equal;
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
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Each read passes required as false, so missing tags do not stop the decode; the reads run in
     * ascending tag order 0, 1, 3, 4, 5, the same order in which writeTo emits them.
     */
    public void readFrom(JceInputStream _is)
    {
        eType = _is.read(eType, 0, false);
        eCode = _is.read(eCode, 1, false);
        // The cached list with one SyncData serves only as an element-type template for tag 3; it
        // is built on the first decode and then shared.
        if(cache_vtSeries == null)
        {
            cache_vtSeries = new ArrayList<SyncData>();
            cache_vtSeries.add(new SyncData());
        }
        vtSeries = (ArrayList)_is.read(cache_vtSeries, 3, false);
        lLastTime = _is.read(lLastTime, 4, false);
        iRemains = _is.read(iRemains, 5, false);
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
     * For example, lLastTime goes out under tag 4 and readFrom takes it back from tag 4; changing
     * the number on only one side breaks that pairing.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(eType, 0);
        _os.write(eCode, 1);
        // A null series is left out, so tag 3 appears only when a list is set.
        if(vtSeries != null)
            _os.write(vtSeries, 3);
        _os.write(lLastTime, 4);
        _os.write(iRemains, 5);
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
