// Stand-in for the JCE serialization library's base struct: fields are written/read by tag through
// JceOutputStream/JceInputStream; toString gives the JceDisplayer dump.
package com.qq.taf.jce;

public abstract class JceStruct implements java.io.Serializable {
    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    public void displaySimple(StringBuilder sb, int level) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
