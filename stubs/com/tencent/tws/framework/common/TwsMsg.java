// Stand-in for the host app's message-bus message: a command id and its JCE payload.
package com.tencent.tws.framework.common;

import com.qq.taf.jce.JceInputStream;

public class TwsMsg {
    private final int cmd;
    private final byte[] content;

    public TwsMsg(int cmd, byte[] content) {
        this.cmd = cmd;
        this.content = content;
    }

    public int cmd() {
        return cmd;
    }

    public int startPosOfContent() {
        return 0;
    }

    public JceInputStream getInputStreamUTF8() {
        JceInputStream is = new JceInputStream(content, startPosOfContent());
        is.setServerEncoding("UTF-8");
        return is;
    }
}
