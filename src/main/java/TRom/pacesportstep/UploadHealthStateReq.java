/*
 * Bundles a RomBaseInfo, a RomAccountInfo and a list of HealthStateByDay entries into one JCE
 * struct that is written to and read from tagged streams under tags 0, 1 and 2. writeTo emits each
 * part only when it is non-null. readFrom decodes each tag against a static prototype object that
 * is created on first use and shared by all instances. The list prototype holds one
 * HealthStateByDay so the reader can decode the elements.
 */
package TRom.pacesportstep;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UploadHealthStateReq extends JceStruct implements Cloneable {

    public  UploadHealthStateReq()
    {
        
    }
    
    /**
     * The references are kept, not copied, so later changes the caller makes to the list are
     * visible in this request.
     */
    public  UploadHealthStateReq( RomBaseInfo stRomBaseInfo,  RomAccountInfo stRomAccountInfo,  ArrayList vtHealthStates)
    {
        this.stRomBaseInfo = stRomBaseInfo;
        this.stRomAccountInfo = stRomAccountInfo;
        this.vtHealthStates = vtHealthStates;
    }
    public RomBaseInfo stRomBaseInfo = null;
    public RomAccountInfo stRomAccountInfo = null;
    public ArrayList vtHealthStates = null;

	public final String className()
    {
        return "TRom.UploadHealthStateReq";
    }

    @Override
	public final void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(stRomBaseInfo, "stRomBaseInfo");
        _ds.display(stRomAccountInfo, "stRomAccountInfo");
        _ds.display(vtHealthStates, "vtHealthStates");
    }
    @Override
	public final void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // Separators follow the base and account info; the list, written last, gets none.
        _ds.displaySimple(stRomBaseInfo, true);
        _ds.displaySimple(stRomAccountInfo, true);
        _ds.displaySimple(vtHealthStates, false);
    }
    @Override
	public final boolean equals(Object o)
    {
        if (null == o) {
            return false;
        }

        UploadHealthStateReq t = (UploadHealthStateReq) o;
        // All three parts must match under JceUtil.equals for two requests to be equal.
        return (JceUtil.equals(stRomBaseInfo, t.stRomBaseInfo))
                && (JceUtil.equals(stRomAccountInfo, t.stRomAccountInfo))
                && (JceUtil.equals(vtHealthStates, t.vtHealthStates));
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
        return "TRom.UploadHealthStateReq";
    }

    public final void setStRomBaseInfo( RomBaseInfo stRomBaseInfo)
    {
        this.stRomBaseInfo = stRomBaseInfo;
    }

    public final RomBaseInfo getStRomBaseInfo()
    {
        return stRomBaseInfo;
    }

    public final void setStRomAccountInfo( RomAccountInfo stRomAccountInfo)
    {
        this.stRomAccountInfo = stRomAccountInfo;
    }

    public final RomAccountInfo getStRomAccountInfo()
    {
        return stRomAccountInfo;
    }

    public final void setVtHealthStates( ArrayList vtHealthStates)
    {
        this.vtHealthStates = vtHealthStates;
    }

    public final ArrayList getVtHealthStates()
    {
        return vtHealthStates;
    }

    @Override
	public final void readFrom(JceInputStream _is)
    {
        // Prototype instances are made lazily and kept in static fields, so every later readFrom
        // in the process reuses the same objects instead of allocating new ones.
        if (null == cache_stRomBaseInfo) {
            cache_stRomBaseInfo = new  RomBaseInfo();
        }
        this.stRomBaseInfo = (RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false);
        
        if (null == cache_stRomAccountInfo) {
            cache_stRomAccountInfo = new  RomAccountInfo();
        }
        this.stRomAccountInfo = (RomAccountInfo) _is.read(cache_stRomAccountInfo, 1, false);
        
        // The list prototype needs exactly one element, a HealthStateByDay, which tells the reader
        // what type each decoded entry is.
        if (null == cache_vtHealthStates) {
            cache_vtHealthStates = new ArrayList();
            HealthStateByDay tmp = new  HealthStateByDay();
            cache_vtHealthStates.add(tmp);
        }
        this.vtHealthStates = (ArrayList) _is.read(cache_vtHealthStates, 2, false);
    }
    @Override
	public final void writeTo(JceOutputStream _os)
    {
        // Null parts are left out of the stream; for example, a request with only vtHealthStates
        // set writes just tag 2.
        if (null != stRomBaseInfo) {
            _os.write(stRomBaseInfo, 0);
        }
        if (null != stRomAccountInfo) {
            _os.write(stRomAccountInfo, 1);
        }
        if (null != vtHealthStates) {
            _os.write(vtHealthStates, 2);
        }
    }
    /**
     * Decoding prototypes for tags 0 and 1; null until the first readFrom.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    static RomAccountInfo cache_stRomAccountInfo;
    static ArrayList cache_vtHealthStates;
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
