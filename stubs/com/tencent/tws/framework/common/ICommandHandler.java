// Stand-in for the host app's message-bus handler interface: a plug-in class that takes device commands.
package com.tencent.tws.framework.common;

public interface ICommandHandler {
    boolean doCommand(TwsMsg msg, Device device);
}
