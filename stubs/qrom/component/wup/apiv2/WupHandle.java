// Stand-in for the WUP client library's handle of a started call.
package qrom.component.wup.apiv2;

public class WupHandle {
    private final AsyncWupMethod method;

    public WupHandle(AsyncWupMethod method) {
        this.method = method;
    }
}
