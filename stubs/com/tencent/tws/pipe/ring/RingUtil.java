// Stand-in for the ring pipe's payload builder: a history request is the two bytes
// {type, part} of the request info.
package com.tencent.tws.pipe.ring;

import com.tencent.tws.pipe.ring.model.RscHistoryRequestInfo;

public class RingUtil {
    public static byte[] getRscHistory(RscHistoryRequestInfo info) {
        return new byte[] {(byte) info.getType(), (byte) info.getPart()};
    }
}
