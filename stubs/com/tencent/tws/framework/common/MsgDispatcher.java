// Stand-in for the host app's message-bus dispatcher: routes a message from the device to the plug-in
// handler registered for its command id.
package com.tencent.tws.framework.common;

import android.util.SparseArray;

import com.tencent.tws.framework.proxy.PluginCommandHandler;

import tws.component.log.TwsLog;

public class MsgDispatcher {
    private static final String TAG = "MsgDispatcher";
    private static final MsgDispatcher INSTANCE = new MsgDispatcher();
    private final SparseArray<PluginCommandHandler> handlers = new SparseArray<PluginCommandHandler>();

    public static MsgDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void appendPluginRecvMsg(SparseArray<PluginCommandHandler> plugin) {
        for (int i = 0; i < plugin.size(); i++) {
            handlers.put(plugin.keyAt(i), plugin.valueAt(i));
        }
    }

    /** Entry for messages arriving from the device. */
    public boolean dispatchMsg(TwsMsg msg, Device from) {
        PluginCommandHandler handler;
        synchronized (this) {
            handler = handlers.get(msg.cmd());
        }
        TwsLog.d(TAG, "dispatchMsg cmd=" + msg.cmd() + " handler=" + (handler != null));
        return handler != null && handler.doCommand(msg, from);
    }
}
