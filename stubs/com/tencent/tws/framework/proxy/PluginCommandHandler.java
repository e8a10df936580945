// Stand-in for the host app's plug-in handler proxy: reaches the named handler class through its static
// getInstance() (the singleton its callbacks are set on) and passes the command to it.
package com.tencent.tws.framework.proxy;

import android.content.Context;

import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;

public class PluginCommandHandler implements ICommandHandler {
    private final Context context;
    private final String className;

    public PluginCommandHandler(Context context, String className) {
        this.context = context;
        this.className = className;
    }

    @Override
    public boolean doCommand(TwsMsg msg, Device device) {
        try {
            Class<?> cls = Class.forName(className, true, context.getClassLoader());
            Object target = cls.getMethod("getInstance").invoke(null);
            return ((ICommandHandler) target).doCommand(msg, device);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no handler singleton " + className, e);
        }
    }
}
