// Stand-in for the WUP client library's out-parameter holder of the sync calls.
package qrom.component.wup.apiv2;

public class OutWrapper<T> {
    private T out;

    public T getOut() {
        return out;
    }

    public void setOut(T out) {
        this.out = out;
    }
}
