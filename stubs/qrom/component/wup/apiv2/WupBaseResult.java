// Stand-in for the WUP client library's base of async call results: request id and the transport
// error (0 on success).
package qrom.component.wup.apiv2;

public class WupBaseResult {
    private int requestId;
    private int errorCode;
    private String errorMsg;

    public WupBaseResult() {
    }

    public WupBaseResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
