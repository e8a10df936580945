/*
 * Holds the reply to a run-track commit: an int return code at JCE tag 0 and a list of
 * CommitRunTrackRspItem at tag 1. writeTo always writes the code and writes the list only when it
 * is non-null. readFrom reads both tags as optional and uses a static one-element list as the type
 * prototype for the items. equals compares the code first and the list second.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CommitRunTrackRsp extends JceStruct implements Cloneable {

    
    /**
     * Tag 0; it is 0 until set or read.
     */
    public int iRetCode = 0;

   
    /**
     * Tag 1; it is left out of the encoding while null.
     */
    public ArrayList<CommitRunTrackRspItem> vRsp = null;

    public CommitRunTrackRsp() {
    }
    
    public CommitRunTrackRsp(int iRetCode, ArrayList<CommitRunTrackRspItem> vRsp) {

        this.iRetCode = iRetCode;
        this.vRsp = vRsp;
    }
    
    public String className() {
        return "TRom.run.CommitRunTrackRsp";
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
    
    
    public int getIRetCode()
    {
        return iRetCode;
    }

    
    public void setIRetCode(int iRetCode)
    {
        this.iRetCode = iRetCode;
    }


    public ArrayList<CommitRunTrackRspItem> getVRsp()
    {
        return vRsp;
    }


    public void setVRsp(ArrayList<CommitRunTrackRspItem> vRsp)
    {
        this.vRsp = vRsp;
    }


    public void writeTo(JceOutputStream _os) {
        // The code is written even when it is 0, so tag 0 is present in every encoding.
        _os.write(iRetCode, 0);
        if (null != vRsp) {
            _os.write(vRsp, 1);
        }
    }

    
    /**
     * Created on the first readFrom; its single placeholder item gives the element type, which
     * erasure hides from the list.
     */
    static ArrayList<CommitRunTrackRspItem> cache_vRsp;

    public void readFrom(JceInputStream _is) {
        // The tags are read in the order writeTo writes them.
        this.iRetCode = _is.read(iRetCode, 0, false);

        if (null == cache_vRsp) {
            cache_vRsp = new ArrayList<CommitRunTrackRspItem>();
            CommitRunTrackRspItem temp_vRsp = new CommitRunTrackRspItem();
            cache_vRsp.add(temp_vRsp);
        }
        this.vRsp = (ArrayList<CommitRunTrackRspItem>) _is.read(cache_vRsp, 1, false);
    }
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRetCode, "iRetCode");
        _ds.display(vRsp, "vRsp");
    }
    
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(iRetCode, true);
        // The flag is false only on the list, the last field.
        _ds.displaySimple(vRsp, false);
    }
    
    public boolean equals(Object _o) {
        if(_o == null){
        	return false;
        }
        CommitRunTrackRsp _t = (CommitRunTrackRsp) _o;
        // Returns false at the code when it differs, without comparing the lists.
        return JceUtil.equals(iRetCode,_t.iRetCode)
        		&&JceUtil.equals(vRsp,_t.vRsp);
    }
    
    public String fullClassName() {
        return "TRom.run.CommitRunTrackRsp";
    }
}
