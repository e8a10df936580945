// Stand-in for the WUP library's packet: servant and function name, request id, and named values,
// each JCE-encoded on its own (with its class name, so get(name) can decode without a prototype).
// encode()/decode() give the bytes that travel between client and server.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public class UniPacket {
    private String servantName = "";
    private String funcName = "";
    private int requestId;
    private HashMap<String, byte[]> data = new HashMap<String, byte[]>();
    private HashMap<String, String> types = new HashMap<String, String>();

    public void setServantName(String servantName) { this.servantName = servantName; }

    public String getServantName() { return servantName; }

    public void setFuncName(String funcName) { this.funcName = funcName; }

    public String getFuncName() { return funcName; }

    public void setRequestId(int requestId) { this.requestId = requestId; }

    public int getRequestId() { return requestId; }

    public <T> void put(String name, T value) {
        if (value == null) throw new IllegalArgumentException("put null value for " + name);
        JceOutputStream os = new JceOutputStream();
        os.write(value, 0);
        data.put(name, os.toByteArray());
        types.put(name, value.getClass().getName());
    }

    /** Decodes the value put under {@code name} after the prototype's shape; null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T proto) {
        byte[] b = data.get(name);
        return b == null ? null : (T) new JceInputStream(b).read(proto, 0, true);
    }

    /** Decodes a struct or a boxed value by its recorded class name; null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        String type = types.get(name);
        if (type == null) return null;
        Object proto;
        try {
            Class<?> c = Class.forName(type);
            if (JceStruct.class.isAssignableFrom(c)) proto = c.newInstance();
            else if (Number.class.isAssignableFrom(c)) proto = c.getMethod("valueOf", String.class).invoke(null, "0");
            else proto = c == Boolean.class ? Boolean.FALSE : "";
        } catch (Exception e) {
            throw new RuntimeException("cannot decode " + name + " of " + type, e);
        }
        return (T) getByClass(name, proto);
    }

    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.write(servantName, 0);
        os.write(funcName, 1);
        os.write(requestId, 2);
        os.write(data, 3);
        os.write(types, 4);
        return os.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] bytes) {
        JceInputStream is = new JceInputStream(bytes);
        servantName = is.readString(0, true);
        funcName = is.readString(1, true);
        requestId = is.read(requestId, 2, true);
        HashMap<String, byte[]> dataProto = new HashMap<String, byte[]>();
        dataProto.put("", new byte[0]);
        HashMap<String, String> typesProto = new HashMap<String, String>();
        typesProto.put("", "");
        data = new HashMap<String, byte[]>((Map<String, byte[]>) is.read(dataProto, 3, true));
        types = new HashMap<String, String>((Map<String, String>) is.read(typesProto, 4, true));
    }
}
