// Stand-in for the WUP client library's async request options: the request type and the Looper the
// completion is delivered on (null: on the library's own worker thread).
package qrom.component.wup.apiv2;

import android.os.Looper;

public class AsyncWupOption extends WupOption {
    private final Looper callbackLooper;

    public AsyncWupOption(WupType wupType) {
        this(wupType, null);
    }

    public AsyncWupOption(WupType wupType, Looper callbackLooper) {
        super(wupType);
        this.callbackLooper = callbackLooper;
    }

    public AsyncWupOption(WupOption option, Looper callbackLooper) {
        this(option.getWupType(), callbackLooper);
    }

    public Looper getCallbackLooper() {
        return callbackLooper;
    }
}
