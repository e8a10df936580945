// Stand-in for the JCE serialization library's encoder. This library's own wire format: each field is
// a header (type byte, tag byte) followed by its value; structs are bracketed by STRUCT_BEGIN/STRUCT_END,
// lists/maps/strings/bytes carry their length, so a reader can skip any field it does not ask for.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING = 6,
            MAP = 7, LIST = 8, STRUCT_BEGIN = 9, STRUCT_END = 10, BYTES = 11;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private String encoding = "UTF-8";

    public int setServerEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /**
     * The header is always two bytes. The library packs type and tag into one byte for tags below
     * 15, so these bytes cannot be read by the library's decoder, nor theirs by JceInputStream.
     */
    private void head(int type, int tag) throws IOException {
        if (tag < 0 || tag > 255) throw new IllegalArgumentException("tag out of range: " + tag);
        out.writeByte(type);
        out.writeByte(tag);
    }

    public void write(boolean v, int tag) {
        write((byte) (v ? 1 : 0), tag);
    }

    public void write(byte v, int tag) {
        try { head(BYTE, tag); out.writeByte(v); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public void write(short v, int tag) {
        try { head(SHORT, tag); out.writeShort(v); } catch (IOException e) { throw new RuntimeException(e); }
    }

    /**
     * An int always takes four bytes here. The library writes one that fits as a short, a byte or
     * a bare zero-type header.
     */
    public void write(int v, int tag) {
        try { head(INT, tag); out.writeInt(v); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public void write(long v, int tag) {
        try { head(LONG, tag); out.writeLong(v); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public void write(float v, int tag) {
        try { head(FLOAT, tag); out.writeFloat(v); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public void write(double v, int tag) {
        try { head(DOUBLE, tag); out.writeDouble(v); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public void write(String v, int tag) {
        try {
            byte[] b = v.getBytes(encoding);
            head(STRING, tag);
            out.writeInt(b.length);
            out.write(b);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void write(byte[] v, int tag) {
        try { head(BYTES, tag); out.writeInt(v.length); out.write(v); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public void write(JceStruct v, int tag) {
        try {
            head(STRUCT_BEGIN, tag);
            v.writeTo(this);
            head(STRUCT_END, 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> void write(Collection<T> v, int tag) {
        try {
            head(LIST, tag);
            out.writeInt(v.size());
            for (T item : v) write(item, 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public <K, V> void write(Map<K, V> v, int tag) {
        try {
            head(MAP, tag);
            out.writeInt(v.size());
            for (Map.Entry<K, V> en : v.entrySet()) {
                write(en.getKey(), 0);
                write(en.getValue(), 1);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void write(Object v, int tag) {
        if (v instanceof Byte) write(((Byte) v).byteValue(), tag);
        else if (v instanceof Boolean) write(((Boolean) v).booleanValue(), tag);
        else if (v instanceof Short) write(((Short) v).shortValue(), tag);
        else if (v instanceof Integer) write(((Integer) v).intValue(), tag);
        else if (v instanceof Long) write(((Long) v).longValue(), tag);
        else if (v instanceof Float) write(((Float) v).floatValue(), tag);
        else if (v instanceof Double) write(((Double) v).doubleValue(), tag);
        else if (v instanceof String) write((String) v, tag);
        else if (v instanceof byte[]) write((byte[]) v, tag);
        else if (v instanceof JceStruct) write((JceStruct) v, tag);
        else if (v instanceof Collection) write((Collection<?>) v, tag);
        else if (v instanceof Map) write((Map<?, ?>) v, tag);
        else throw new IllegalArgumentException("cannot write " + (v == null ? "null" : v.getClass().getName()) + " at tag " + tag);
    }
}
