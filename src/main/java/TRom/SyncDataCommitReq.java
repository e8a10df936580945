/*
 * Carries a commit request made of an integer type code and a list of SyncData entries, encoded as
 * JCE tags 0 and 1. writeTo and readFrom must agree on those tags, and readFrom decodes the list
 * through a static one-element template that all instances share.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SyncDataCommitReq extends JceStruct
    implements Cloneable
{

    /**
     * A default instance has no list, so writeTo emits only tag 0.
     */
    public SyncDataCommitReq()
    {
        eType = 0;
        vtDatas = null;
    }

    public SyncDataCommitReq(int eType, ArrayList<SyncData> vtDatas)
    {
        this.eType = eType;
        this.vtDatas = vtDatas;
    }

    public String className()
    {
        return "TRom.SyncDataCommitReq";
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
        _ds.display(vtDatas, "vtDatas");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(eType, true);
        _ds.displaySimple(vtDatas, false);
    }

    /**
     * Two requests match when both their type codes and their lists compare equal through
     * JceUtil.equals.
     */
    public boolean equals(Object obj)
    {
        boolean equal = false;
        if(obj != null)
        {
            SyncDataCommitReq t = (SyncDataCommitReq)obj;
            if(JceUtil.equals(eType, t.eType) && JceUtil.equals(vtDatas, t.vtDatas))
                equal = true;
        }
        return equal;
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
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Both reads pass required as false, so a stream that lacks a tag does not make the decode
     * fail.
     */
    public void readFrom(JceInputStream _is)
    {
        eType = _is.read(eType, 0, false);
        // The single new SyncData in the cached list only tells the stream which element type to
        // build for tag 1; it is created once and reused.
        if(cache_vtDatas == null)
        {
            cache_vtDatas = new ArrayList<SyncData>();
            cache_vtDatas.add(new SyncData());
        }
        vtDatas = (ArrayList)_is.read(cache_vtDatas, 1, false);
    }

    public void setEType(int eType)
    {
        this.eType = eType;
    }

    public void setVtDatas(ArrayList<SyncData> vtDatas)
    {
        this.vtDatas = vtDatas;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(eType, 0);
        // A null list is left out of the stream rather than written as an empty one.
        if(vtDatas != null)
            _os.write(vtDatas, 1);
    }

    static int cache_eType;
    static ArrayList<SyncData> cache_vtDatas;
    public int eType;
    public ArrayList<SyncData> vtDatas;
}
