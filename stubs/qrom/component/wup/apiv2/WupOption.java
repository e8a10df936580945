// Stand-in for the WUP client library's request options.
package qrom.component.wup.apiv2;

public class WupOption {
    public enum WupType {
        WUP_NORMAL_REQUEST
    }

    private final WupType wupType;

    public WupOption(WupType wupType) {
        this.wupType = wupType;
    }

    public WupType getWupType() {
        return wupType;
    }

    /** Replies are read by prototype (UniPacket.getByClass). */
    public boolean isUseUniPacketV3() {
        return true;
    }
}
