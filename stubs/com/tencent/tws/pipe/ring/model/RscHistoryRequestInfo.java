// Stand-in for the ring pipe's history request model: which kind of history (0 steps, 1 heart
// rate, 2 sleep) and which part of it.
package com.tencent.tws.pipe.ring.model;

public class RscHistoryRequestInfo {
    private final int type;
    private final int part;

    public RscHistoryRequestInfo(int type, int part) {
        this.type = type;
        this.part = part;
    }

    public int getType() {
        return type;
    }

    public int getPart() {
        return part;
    }
}
