// Stand-in for the WUP client library's exception: a failed call with its non-zero error code.
package qrom.component.wup.apiv2;

public class WupException extends Exception {
    private final int errorCode;

    public WupException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
