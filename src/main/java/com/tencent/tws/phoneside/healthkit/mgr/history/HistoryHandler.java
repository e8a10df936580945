package com.tencent.tws.phoneside.healthkit.mgr.history;

/**
 * Holder for the ring history screen. The ring test screen only keeps the single instance; the
 * history requests themselves go out through MsgSender.
 */
public class HistoryHandler {
    private static final HistoryHandler sInstance = new HistoryHandler();

    private HistoryHandler() {
    }

    public static HistoryHandler getInstance() {
        return sInstance;
    }
}
