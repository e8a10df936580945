/*
 * Bundles two parallel sets of step-model numbers, each an int type followed by seven floats, and
 * moves them through the JCE stream. Every method walks the fields in the same order, set A then
 * set B, and writeTo and readFrom tie each field to a fixed tag. The constructor, display,
 * displaySimple, equals and the wire methods therefore have to change together. There are no
 * accessors; callers use the public fields directly.
 */
package norvaria;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Step model parameters sent to the band: set A for walking, set B for running.
 * Wire layout, all tags optional on read: 0 typeA, 1 aParamA, 2 bParamA, 3 cParamA, 4 mu1A, 5 mu2A, 6 sigma1A, 7 sigma2A, 8 typeB, 9 aParamB, 10 bParamB, 11 cParamB, 12 mu1B, 13 mu2B, 14 sigma1B, 15 sigma2B.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class RunDownLoadParam extends JceStruct implements Cloneable {
    /**
     * A new instance writes these zero defaults for anything not set, since every number always
     * goes out.
     */
    public int typeA = 0;
    public float aParamA = 0f;
    public float bParamA = 0f;
    public float cParamA = 0f;
    public float mu1A = 0f;
    public float mu2A = 0f;
    public float sigma1A = 0f;
    public float sigma2A = 0f;
    /**
     * Set B mirrors set A field for field; the two blocks have the same shape and the same
     * relative tag order.
     */
    public int typeB = 0;
    public float aParamB = 0f;
    public float bParamB = 0f;
    public float cParamB = 0f;
    public float mu1B = 0f;
    public float mu2B = 0f;
    public float sigma1B = 0f;
    public float sigma2B = 0f;

    public RunDownLoadParam() {
    }

    /**
     * Sixteen positional arguments in tag order, fourteen of them floats, so swapping two compiles
     * and only shows up as wrong values. For example, passing mu1A and sigma1A in each other's
     * place writes the sigma value under tag 4.
     */
    public RunDownLoadParam(int typeA, float aParamA, float bParamA, float cParamA, float mu1A, float mu2A, float sigma1A, float sigma2A, int typeB, float aParamB, float bParamB, float cParamB, float mu1B, float mu2B, float sigma1B, float sigma2B) {
        this.typeA = typeA;
        this.aParamA = aParamA;
        this.bParamA = bParamA;
        this.cParamA = cParamA;
        this.mu1A = mu1A;
        this.mu2A = mu2A;
        this.sigma1A = sigma1A;
        this.sigma2A = sigma2A;
        this.typeB = typeB;
        this.aParamB = aParamB;
        this.bParamB = bParamB;
        this.cParamB = cParamB;
        this.mu1B = mu1B;
        this.mu2B = mu2B;
        this.sigma1B = sigma1B;
        this.sigma2B = sigma2B;
    }

    public String className() {
        return "norvaria.RunDownLoadParam";
    }

    public String fullClassName() {
        return "norvaria.RunDownLoadParam";
    }

    /**
     * All fields are primitives, so the shallow copy from super.clone shares nothing with the
     * original.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.typeA, "typeA");
        _ds.display(this.aParamA, "aParamA");
        _ds.display(this.bParamA, "bParamA");
        _ds.display(this.cParamA, "cParamA");
        _ds.display(this.mu1A, "mu1A");
        _ds.display(this.mu2A, "mu2A");
        _ds.display(this.sigma1A, "sigma1A");
        _ds.display(this.sigma2A, "sigma2A");
        _ds.display(this.typeB, "typeB");
        _ds.display(this.aParamB, "aParamB");
        _ds.display(this.bParamB, "bParamB");
        _ds.display(this.cParamB, "cParamB");
        _ds.display(this.mu1B, "mu1B");
        _ds.display(this.mu2B, "mu2B");
        _ds.display(this.sigma1B, "sigma1B");
        _ds.display(this.sigma2B, "sigma2B");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // Every field but sigma2B passes true so that a separator follows it; a field added after
        // sigma2B would need sigma2B's flag turned to true.
        _ds.displaySimple(this.typeA, true);
        _ds.displaySimple(this.aParamA, true);
        _ds.displaySimple(this.bParamA, true);
        _ds.displaySimple(this.cParamA, true);
        _ds.displaySimple(this.mu1A, true);
        _ds.displaySimple(this.mu2A, true);
        _ds.displaySimple(this.sigma1A, true);
        _ds.displaySimple(this.sigma2A, true);
        _ds.displaySimple(this.typeB, true);
        _ds.displaySimple(this.aParamB, true);
        _ds.displaySimple(this.bParamB, true);
        _ds.displaySimple(this.cParamB, true);
        _ds.displaySimple(this.mu1B, true);
        _ds.displaySimple(this.mu2B, true);
        _ds.displaySimple(this.sigma1B, true);
        _ds.displaySimple(this.sigma2B, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RunDownLoadParam t = (RunDownLoadParam) other;
        // Equal only when all sixteen fields match; the checks run in order and stop at the first
        // difference.
        return JceUtil.equals(this.typeA, t.typeA)
                && JceUtil.equals(this.aParamA, t.aParamA)
                && JceUtil.equals(this.bParamA, t.bParamA)
                && JceUtil.equals(this.cParamA, t.cParamA)
                && JceUtil.equals(this.mu1A, t.mu1A)
                && JceUtil.equals(this.mu2A, t.mu2A)
                && JceUtil.equals(this.sigma1A, t.sigma1A)
                && JceUtil.equals(this.sigma2A, t.sigma2A)
                && JceUtil.equals(this.typeB, t.typeB)
                && JceUtil.equals(this.aParamB, t.aParamB)
                && JceUtil.equals(this.bParamB, t.bParamB)
                && JceUtil.equals(this.cParamB, t.cParamB)
                && JceUtil.equals(this.mu1B, t.mu1B)
                && JceUtil.equals(this.mu2B, t.mu2B)
                && JceUtil.equals(this.sigma1B, t.sigma1B)
                && JceUtil.equals(this.sigma2B, t.sigma2B);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0; the local throw and catch only prints a stack trace.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // All sixteen tags are written on every call, zeros included.
        _os.write(this.typeA, 0);
        _os.write(this.aParamA, 1);
        _os.write(this.bParamA, 2);
        _os.write(this.cParamA, 3);
        _os.write(this.mu1A, 4);
        _os.write(this.mu2A, 5);
        _os.write(this.sigma1A, 6);
        _os.write(this.sigma2A, 7);
        _os.write(this.typeB, 8);
        _os.write(this.aParamB, 9);
        _os.write(this.bParamB, 10);
        _os.write(this.cParamB, 11);
        _os.write(this.mu1B, 12);
        _os.write(this.mu2B, 13);
        _os.write(this.sigma1B, 14);
        _os.write(this.sigma2B, 15);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the field's own value as the fallback, so an absent tag leaves that
        // field as it was. A stream holding only tags 0 to 7 refills set A and leaves set B at its
        // previous values.
        this.typeA = _is.read(this.typeA, 0, false);
        this.aParamA = _is.read(this.aParamA, 1, false);
        this.bParamA = _is.read(this.bParamA, 2, false);
        this.cParamA = _is.read(this.cParamA, 3, false);
        this.mu1A = _is.read(this.mu1A, 4, false);
        this.mu2A = _is.read(this.mu2A, 5, false);
        this.sigma1A = _is.read(this.sigma1A, 6, false);
        this.sigma2A = _is.read(this.sigma2A, 7, false);
        this.typeB = _is.read(this.typeB, 8, false);
        this.aParamB = _is.read(this.aParamB, 9, false);
        this.bParamB = _is.read(this.bParamB, 10, false);
        this.cParamB = _is.read(this.cParamB, 11, false);
        this.mu1B = _is.read(this.mu1B, 12, false);
        this.mu2B = _is.read(this.mu2B, 13, false);
        this.sigma1B = _is.read(this.sigma1B, 14, false);
        this.sigma2B = _is.read(this.sigma2B, 15, false);
    }
}
