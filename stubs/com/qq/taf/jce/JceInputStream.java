// Stand-in for the JCE serialization library's decoder (reads JceOutputStream's format). Each read looks
// its tag up among the fields of the struct being read, so fields may be read in any order or be absent:
// an absent optional tag gives back the passed default, an absent required tag throws.
// Struct/list/map arguments are templates: the result is a new instance decoded after their shape.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.qq.taf.jce.JceOutputStream.*;

public class JceInputStream {
    private final ByteBuffer buf;
    private int start;          // first field of the struct being read
    private String encoding = "UTF-8";

    public JceInputStream(byte[] data) {
        this(data, 0);
    }

    public JceInputStream(byte[] data, int offset) {
        buf = ByteBuffer.wrap(data);
        start = offset;
    }

    public int setServerEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    /** Positions after the header of {@code tag}; returns its type, or -1 when the struct has no such tag. */
    private int find(int tag, boolean isRequire) {
        int pos = start;
        while (pos + 1 < buf.limit()) {
            int type = buf.get(pos), t = buf.get(pos + 1) & 0xff;
            if (type == STRUCT_END) break;
            if (t == tag) {
                buf.position(pos + 2);
                return type;
            }
            pos = skip(pos + 2, type);
        }
        if (isRequire) throw new RuntimeException("JceDecodeException: require field not exist, tag " + tag);
        return -1;
    }

    /** Returns the position after the value of the given type that starts at {@code pos}. */
    private int skip(int pos, int type) {
        switch (type) {
            case BYTE: return pos + 1;
            case SHORT: return pos + 2;
            case INT: case FLOAT: return pos + 4;
            case LONG: case DOUBLE: return pos + 8;
            case STRING: case BYTES: return pos + 4 + buf.getInt(pos);
            case LIST: case MAP: {
                int n = buf.getInt(pos) * (type == MAP ? 2 : 1);
                pos += 4;
                for (int i = 0; i < n; i++) pos = skip(pos + 2, buf.get(pos));
                return pos;
            }
            case STRUCT_BEGIN:
                while (buf.get(pos) != STRUCT_END) pos = skip(pos + 2, buf.get(pos));
                return pos + 2;
            default: throw new RuntimeException("JceDecodeException: unknown type " + type);
        }
    }

    /**
     * Any stored integer type serves any integer read and is narrowed by the caller's cast. For
     * example, a LONG holding 300 read as byte gives 44. The library instead throws a type
     * mismatch when the stored type is wider than the one asked for.
     */
    private long readNumber(int type, int tag) {
        switch (type) {
            case BYTE: return buf.get();
            case SHORT: return buf.getShort();
            case INT: return buf.getInt();
            case LONG: return buf.getLong();
            default: throw new RuntimeException("JceDecodeException: type mismatch at tag " + tag + ", type " + type);
        }
    }

    /**
     * Integer types are accepted here too, and a DOUBLE is narrowed for a float read. The
     * library's float read takes only a float or zero header, and its double read takes no
     * integers.
     */
    private double readReal(int type, int tag) {
        if (type == FLOAT) return buf.getFloat();
        if (type == DOUBLE) return buf.getDouble();
        return readNumber(type, tag);
    }

    public boolean read(boolean v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? v : readNumber(type, tag) != 0;
    }

    public byte read(byte v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? v : (byte) readNumber(type, tag);
    }

    public short read(short v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? v : (short) readNumber(type, tag);
    }

    public int read(int v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? v : (int) readNumber(type, tag);
    }

    public long read(long v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? v : readNumber(type, tag);
    }

    public float read(float v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? v : (float) readReal(type, tag);
    }

    public double read(double v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? v : readReal(type, tag);
    }

    public String readString(int tag, boolean isRequire) {
        return read((String) null, tag, isRequire);
    }

    public String read(String v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? v : (String) value(type, "", tag);
    }

    public byte[] read(byte[] v, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? null : (byte[]) value(type, v, tag);
    }

    public JceStruct read(JceStruct template, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? null : (JceStruct) value(type, template, tag);
    }

    /** Lists, maps and other values: decoded after the template; absent gives null. */
    public <T> Object read(T template, int tag, boolean isRequire) {
        int type = find(tag, isRequire);
        return type < 0 ? null : value(type, template, tag);
    }

    /** Decodes the value at the current position (just after its header) after the template's shape. */
    private Object value(int type, Object template, int tag) {
        int end = skip(buf.position(), type);
        Object result;
        if (type == STRUCT_BEGIN) {
            if (!(template instanceof JceStruct)) throw new RuntimeException("JceDecodeException: no struct template at tag " + tag);
            JceStruct s;
            try {
                s = (JceStruct) template.getClass().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("JceDecodeException: " + e, e);
            }
            int outer = start;
            start = buf.position();
            try {
                s.readFrom(this);
            } finally {
                start = outer;
            }
            result = s;
        } else if (type == LIST) {
            Object elem = null;
            if (template instanceof List && !((List<?>) template).isEmpty()) elem = ((List<?>) template).get(0);
            int n = buf.getInt();
            List<Object> list = new ArrayList<Object>(n);
            for (int i = 0; i < n; i++) list.add(element(elem, tag));
            result = list;
        } else if (type == MAP) {
            Object k = null, v = null;
            if (template instanceof Map && !((Map<?, ?>) template).isEmpty()) {
                Map.Entry<?, ?> en = ((Map<?, ?>) template).entrySet().iterator().next();
                k = en.getKey();
                v = en.getValue();
            }
            int n = buf.getInt();
            Map<Object, Object> map = new HashMap<Object, Object>();
            for (int i = 0; i < n; i++) {
                Object key = element(k, tag);
                map.put(key, element(v, tag));
            }
            result = map;
        } else if (type == STRING || type == BYTES) {
            byte[] b = new byte[buf.getInt()];
            buf.get(b);
            result = b;
            if (type == STRING) result = new String(b, Charset.forName(encoding));
        } else if (template instanceof Boolean) result = readNumber(type, tag) != 0;
        else if (template instanceof Byte) result = (byte) readNumber(type, tag);
        else if (template instanceof Short) result = (short) readNumber(type, tag);
        else if (template instanceof Integer) result = (int) readNumber(type, tag);
        else if (template instanceof Long) result = readNumber(type, tag);
        else if (template instanceof Float) result = (float) readReal(type, tag);
        else if (template instanceof Double) result = readReal(type, tag);
        else if (type == FLOAT) result = buf.getFloat();
        else if (type == DOUBLE) result = buf.getDouble();
        else {
            long n = readNumber(type, tag);
            result = type == BYTE ? (Object) (byte) n : type == SHORT ? (Object) (short) n : type == INT ? (Object) (int) n : (Object) n;
        }
        buf.position(end);
        return result;
    }

    private Object element(Object template, int tag) {
        int type = buf.get();
        buf.get();
        return value(type, template, tag);
    }
}
