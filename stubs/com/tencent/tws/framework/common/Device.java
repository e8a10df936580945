// Stand-in for the host app's message-bus device descriptor: the device a message came from.
package com.tencent.tws.framework.common;

public class Device {
    public final String id;

    public Device(String id) {
        this.id = id;
    }
}
