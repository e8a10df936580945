// Stand-in for the host app's message-bus sender: encodes the plug-in's message and hands it over the
// link to the band (the band stand-in). The third argument names the target device; null is the paired band.
package com.tencent.tws.framework.common;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tws.framework.band.StandInBand;

public class MsgSender {
    private static final MsgSender INSTANCE = new MsgSender();

    public static MsgSender getInstance() {
        return INSTANCE;
    }

    /** Returns false when the band is not connected and nothing was sent. */
    public boolean sendObjectWithoutJce(int cmd, JceStruct obj, Device to) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        if (obj != null) {
            obj.writeTo(os);
        }
        return sendCmdWithoutJce(cmd, os.toByteArray(), to);
    }

    public boolean sendCmdWithoutJce(int cmd, byte[] data, Device to) {
        return StandInBand.getInstance().receive(cmd, data == null ? new byte[0] : data);
    }
}
