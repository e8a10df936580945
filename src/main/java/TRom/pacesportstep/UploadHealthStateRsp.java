/*
 * Wraps a single int result code and serializes it to and from JCE tagged streams under tag 0.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UploadHealthStateRsp extends JceStruct implements Cloneable {

    public  UploadHealthStateRsp()
    {
        
    }
    
    /**
     * Sets the code directly with no range check, so any int, negative included, is accepted.
     */
    public  UploadHealthStateRsp( int iRetCode)
    {
        this.iRetCode = iRetCode;
    }
    static int cache_iRetCode;
    public int iRetCode = 0;

	public final String className()
    {
        return "TRom.UploadHealthStateRsp";
    }

    @Override
	public final void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(iRetCode, "iRetCode");
    }
    @Override
	public final void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The false flag means no separator follows, since this is the only field.
        _ds.displaySimple(iRetCode, false);
    }
    @Override
	public final boolean equals(Object o)
    {
        if (null == o) {
            return false;
        }

        UploadHealthStateRsp t = (UploadHealthStateRsp) o;
        // Two responses are equal when their codes match; a null argument returns false.
        return (JceUtil.equals(iRetCode, t.iRetCode));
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
        return "TRom.UploadHealthStateRsp";
    }

    public final void setIRetCode( int iRetCode)
    {
        this.iRetCode = iRetCode;
    }

    public final int getIRetCode()
    {
        return iRetCode;
    }

    @Override
	public final void readFrom(JceInputStream _is)
    {
        // The current value serves as the fallback, so if tag 0 is absent the code keeps whatever
        // it held, 0 for a fresh object.
        this.iRetCode = _is.read(iRetCode, 0, false);
    }
    @Override
	public final void writeTo(JceOutputStream _os)
    {
        // The code is always written, so a reader sees tag 0 even when the value is 0.
        _os.write(iRetCode, 0);
    }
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
