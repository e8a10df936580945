/*
 * Wraps one int result and serializes it to and from JCE tagged streams under tag 0.
 */
package TRom.pacesportstep;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UploadStepRsp extends JceStruct implements Cloneable {

    public  UploadStepRsp()
    {
        
    }
    
    /**
     * Stores the value with no range check, so any int is accepted.
     */
    public  UploadStepRsp( int result)
    {
        this.result = result;
    }
    public int result = 0;

	public final String className()
    {
        return "TRom.UploadStepRsp";
    }

    @Override
	public final void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(result, "result");
    }
    @Override
	public final void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // false means no trailing separator, as result is the only field.
        _ds.displaySimple(result, false);
    }
    @Override
	public final boolean equals(Object o)
    {
        if (null == o) {
            return false;
        }

        UploadStepRsp t = (UploadStepRsp) o;
        // Equal exactly when the two result values match; a null argument returns false above.
        return (JceUtil.equals(result, t.result));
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
        return "TRom.UploadStepRsp";
    }

    public final void setResult( int result)
    {
        this.result = result;
    }

    public final int getResult()
    {
        return result;
    }

    @Override
	public final void readFrom(JceInputStream _is)
    {
        // The current value is the fallback, so a missing tag 0 leaves result unchanged, 0 for a
        // fresh instance.
        this.result = _is.read(result, 0, false);
    }
    @Override
	public final void writeTo(JceOutputStream _os)
    {
        // Written unconditionally, so even a result of 0 appears in the stream under tag 0.
        _os.write(result, 0);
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
