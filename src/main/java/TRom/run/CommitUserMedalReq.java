/*
 * Holds a request that commits user medals: base info, account info and a list of UserMedalItem at
 * JCE tags 0, 1 and 2. writeTo writes only the fields that are non-null, so a request with every
 * field null encodes to nothing. readFrom reads all three tags as optional, using static
 * prototypes built on first use to pick the decoded types. Unlike the run-track request, it
 * carries no action field.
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

public final class CommitUserMedalReq extends JceStruct implements Cloneable {

   
    /**
     * Tag 0; it is skipped by writeTo while null.
     */
    public RomBaseInfo stRomBaseInfo = null;

  
    /**
     * Tag 1; it follows the same null rule as tag 0.
     */
    public RomAccountInfo stAccoutInfo = null;

   
    /**
     * Tag 2; a null list is skipped, but an empty list is still written.
     */
    public ArrayList<UserMedalItem> vMedals = null;
    public CommitUserMedalReq() {
    }
    
    public CommitUserMedalReq(RomBaseInfo stRomBaseInfo, RomAccountInfo stAccoutInfo, ArrayList<UserMedalItem> vMedals) {
        this.stRomBaseInfo = stRomBaseInfo;
        this.stAccoutInfo = stAccoutInfo;
        this.vMedals = vMedals;
    }
    
    public String className() {
        return "TRom.run.CommitUserMedalReq";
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


    public ArrayList<UserMedalItem> getVMedals()
    {
        return vMedals;
    }

    public void setVMedals(ArrayList<UserMedalItem> vMedals)
    {
        this.vMedals = vMedals;
    }


    /**
     * Tag numbers must match those in readFrom; each field is guarded on its own, so any mix of
     * nulls is allowed.
     */
    public void writeTo(JceOutputStream _os) {
    	if(stRomBaseInfo != null){
    		_os.write(stRomBaseInfo, 0);
        }
    	if(stAccoutInfo != null){
        _os.write(stAccoutInfo, 1);
        }
    	if(vMedals != null){
        _os.write(vMedals, 2);
        }
    }

    /**
     * Shared prototypes built lazily by readFrom; they only tell the stream which types to decode.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    static RomAccountInfo cache_stAccoutInfo;
    static ArrayList<UserMedalItem> cache_vMedals;

    public void readFrom(JceInputStream _is) {
        if (null == cache_stRomBaseInfo) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        this.stRomBaseInfo = (RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false);
        if (null == cache_stAccoutInfo) {
            cache_stAccoutInfo = new RomAccountInfo();
        }
        this.stAccoutInfo = (RomAccountInfo) _is.read(cache_stAccoutInfo, 1, false);

        // One placeholder UserMedalItem lets the stream learn the list's element type, which
        // erasure removes at runtime.
        if (null == cache_vMedals) {
            cache_vMedals = new ArrayList<UserMedalItem>();
            UserMedalItem temp_vMedals = new UserMedalItem();
            cache_vMedals.add(temp_vMedals);
        }
        this.vMedals = (ArrayList<UserMedalItem>) _is.read(cache_vMedals, 2, false);
    }
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(stRomBaseInfo, "stRomBaseInfo");
        _ds.display(stAccoutInfo, "stAccoutInfo");
        _ds.display(vMedals, "vMedals");
    }
    
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(stRomBaseInfo, true);
        _ds.displaySimple(stAccoutInfo, true);
        // The flag is false only on vMedals, the last field.
        _ds.displaySimple(vMedals, false);
    }
    
    public boolean equals(Object _o) {
        if(_o == null){
        	return false;
        }
        CommitUserMedalReq _t = (CommitUserMedalReq) _o;
        // Compares the three fields in tag order and stops at the first mismatch.
        return JceUtil.equals(stRomBaseInfo,_t.stRomBaseInfo)
        		&&JceUtil.equals(stAccoutInfo,_t.stAccoutInfo)
        		&&JceUtil.equals(vMedals,_t.vMedals);
    }
    
    public String fullClassName() {
        return "TRom.run.CommitUserMedalReq";
    }
}
