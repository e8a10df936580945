/*
 * Holds one request that commits run-track data: base info, account info, a list of RunTrackData
 * and an int action, encoded as JCE tags 0 to 3. writeTo skips each object field that is null but
 * always writes eAction. readFrom reads every tag as optional and uses static prototype objects to
 * tell the stream which type to decode. display and displaySimple print the four fields in tag
 * order, and equals compares them one by one.
 */
package TRom.run;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CommitRunTrackReq extends JceStruct implements Cloneable {

   
    /**
     * Tag 0; it is left out of the encoding while null.
     */
    public RomBaseInfo stRomBaseInfo = null;

  
    /**
     * Tag 1; it follows the same null rule as tag 0.
     */
    public RomAccountInfo stAccoutInfo = null;

   
    /**
     * Tag 2; a null list is not written, but an empty list is.
     */
    public ArrayList<RunTrackData> vDatas = null;

   
    /**
     * Tag 3; it is always written and defaults to 0.
     */
    public int eAction;

    public CommitRunTrackReq() {
        this.eAction = 0;
    }
    
    public CommitRunTrackReq(RomBaseInfo stRomBaseInfo, RomAccountInfo stAccoutInfo, ArrayList<RunTrackData> vDatas, int eAction) {
  
        this.stRomBaseInfo = stRomBaseInfo;
        this.stAccoutInfo = stAccoutInfo;
        this.vDatas = vDatas;
        this.eAction = eAction;
    }
    
    public String className() {
        return "TRom.run.CommitRunTrackReq";
    }
    
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    public int getEAction()
    {
        return eAction;
    }

    public void setEAction(int eAction)
    {
        this.eAction = eAction;
    }


    public RomAccountInfo getStAccoutInfo()
    {
        return stAccoutInfo;
    }

    public void setStAccoutInfo(RomAccountInfo stAccoutInfo)
    {
        this.stAccoutInfo = stAccoutInfo;
    }


    public RomBaseInfo getStRomBaseInfo()
    {
        return stRomBaseInfo;
    }

    public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo)
    {
        this.stRomBaseInfo = stRomBaseInfo;
    }


    public ArrayList<RunTrackData> getVDatas()
    {
        return vDatas;
    }

    public void setVDatas(ArrayList<RunTrackData> vDatas)
    {
        this.vDatas = vDatas;
    }


    /**
     * Tags here must match readFrom: 0 base info, 1 account, 2 track list, 3 action.
     */
    public void writeTo(JceOutputStream _os) {
    	if(stRomBaseInfo != null){
        _os.write(stRomBaseInfo, 0);
    	}
    	if(stAccoutInfo != null){
		_os.write(stAccoutInfo, 1);
    	}
    	if(vDatas != null){
		_os.write(vDatas, 2);
    	}
        _os.write(eAction, 3);
    }

    /**
     * Shared static prototypes, created on the first readFrom, that only tell the stream which
     * types to decode.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    static RomAccountInfo cache_stAccoutInfo;
    static ArrayList<RunTrackData> cache_vDatas;

    public void readFrom(JceInputStream _is) {
        if (null == cache_stRomBaseInfo) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        this.stRomBaseInfo = (RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false);

        if (null == cache_stAccoutInfo) {
            cache_stAccoutInfo = new RomAccountInfo();
        }
        this.stAccoutInfo = (RomAccountInfo) _is.read(cache_stAccoutInfo, 1, false);

        // The single placeholder element gives the reader the element type, which erasure hides
        // from the list at runtime.
        if (null == cache_vDatas) {
            cache_vDatas = new ArrayList<RunTrackData>();
            RunTrackData temp_vDatas = new RunTrackData();
            cache_vDatas.add(temp_vDatas);
        }
        this.vDatas = (ArrayList<RunTrackData>) _is.read(cache_vDatas, 2, false);
        
        // Tag 3 is read last, in the same order that writeTo uses.
        this.eAction = _is.read(eAction, 3, false);
    }
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(stRomBaseInfo, "stRomBaseInfo");
        _ds.display(stAccoutInfo, "stAccoutInfo");
        _ds.display(vDatas, "vDatas");
        _ds.display(eAction, "eAction");
    }
    
    /**
     * The flag is false only on the last field, eAction.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(stRomBaseInfo, true);
        _ds.displaySimple(stAccoutInfo, true);
        _ds.displaySimple(vDatas, true);
        _ds.displaySimple(eAction, false);
    }
    
    public boolean equals(Object _o) {
        if(_o == null){
        	return false;
        }
        CommitRunTrackReq _t = (CommitRunTrackReq) _o;
        // Compares all four fields in tag order and stops at the first mismatch.
        return JceUtil.equals(stRomBaseInfo,_t.stRomBaseInfo)
        		&&JceUtil.equals(stAccoutInfo,_t.stAccoutInfo)
        		&&JceUtil.equals(vDatas,_t.vDatas)
        		&&JceUtil.equals(eAction,_t.eAction);
    }
    
    public String fullClassName() {
        return "TRom.run.CommitRunTrackReq";
    }
}
