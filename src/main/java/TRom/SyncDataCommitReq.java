package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Request struct holding an int type at tag 0 and a list of SyncData at tag 1. The tags must match
 * the peer's definition.
 */
public final class SyncDataCommitReq extends JceStruct
    implements Cloneable
{

    public SyncDataCommitReq()
    {
        eType = 0;
        vtDatas = null;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public SyncDataCommitReq(int eType, ArrayList<SyncData> vtDatas)
    {
        this.eType = 0;
        this.vtDatas = null;
        this.eType = eType;
        this.vtDatas = vtDatas;
    }

    public String className()
    {
        return "TRom.SyncDataCommitReq";
    }

    /**
     * Shallow copy: the clone shares the same vtDatas list and its SyncData elements.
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
        jcedisplayer.display(vtDatas, "vtDatas");
    }

    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(eType, true);
        jcedisplayer.displaySimple(vtDatas, false);
    }

    public boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            SyncDataCommitReq syncdatacommitreq = (SyncDataCommitReq)obj;
            if(JceUtil.equals(eType, syncdatacommitreq.eType) && JceUtil.equals(vtDatas, syncdatacommitreq.vtDatas))
                flag = true;
        }
        return flag;
    }

    public String fullClassName()
    {
        return "TRom.SyncDataCommitReq";
    }

    public int getEType()
    {
        return eType;
    }

    public ArrayList<SyncData> getVtDatas()
    {
        return vtDatas;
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

    public void readFrom(JceInputStream jceinputstream)
    {
        eType = jceinputstream.read(eType, 0, false);
        // The single default SyncData only tells the stream what element type tag 1 holds. It is
        // created once and shared by all instances.
        if(cache_vtDatas == null)
        {
            cache_vtDatas = new ArrayList<SyncData>();
            SyncData syncdata = new SyncData();
            cache_vtDatas.add(syncdata);
        }
        vtDatas = (ArrayList)jceinputstream.read(cache_vtDatas, 1, false);
    }

    public void setEType(int eType)
    {
        this.eType = eType;
    }

    public void setVtDatas(ArrayList<SyncData> vtDatas)
    {
        this.vtDatas = vtDatas;
    }

    /**
     * eType is always sent. A null vtDatas is skipped, and readFrom accepts its absence because
     * the tag is optional.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(eType, 0);
        if(vtDatas != null)
            jceoutputstream.write(vtDatas, 1);
    }

    static int cache_eType;
    static ArrayList<SyncData> cache_vtDatas;
    public int eType;
    public ArrayList<SyncData> vtDatas;
}
