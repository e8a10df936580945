// Stand-in for the WUP client library's async call. start() packs the request (servant, function,
// the values the subclass puts) into UniPacket bytes and, on a worker thread, hands them to the
// in-process server stand-in, decodes the reply and completes exactly once: fillFieldsByUniPacket then
// handleFinished (-> onFinished), or handleError (-> onError) with a non-zero code.
package qrom.component.wup.apiv2;

import android.os.Handler;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import qrom.component.wup.server.ServerStandIn;

public abstract class AsyncWupMethod {
    /** Error code when the reply cannot be decoded. */
    public static final int ERR_DECODE = -1001;

    private static final AtomicInteger sNextRequestId = new AtomicInteger(1);
    private static final ExecutorService sWorkers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AsyncWupMethod");
        t.setDaemon(true);
        return t;
    });

    protected final AsyncWupOption mWupOption;
    private final String mServiceName;
    private final String mFuncName;
    private final int mRequestId = sNextRequestId.getAndIncrement();

    public AsyncWupMethod(String serviceName, String funcName, AsyncWupOption option) {
        mServiceName = serviceName;
        mFuncName = funcName;
        mWupOption = option;
    }

    public int getRequestId() {
        return mRequestId;
    }

    protected abstract void fillReqUniPacket(UniPacket req);

    protected abstract void fillFieldsByUniPacket(UniPacket rsp);

    protected void onFinished() {
    }

    protected void onError(int code, String errMsg) {
    }

    protected void handleFinished() {
        onFinished();
    }

    protected void handleError(int code, String errMsg) {
        onError(code, errMsg);
    }

    public void start() throws WupException {
        UniPacket req = new UniPacket();
        req.setServantName(mServiceName);
        req.setFuncName(mFuncName);
        req.setRequestId(mRequestId);
        fillReqUniPacket(req);
        final byte[] reqBytes = req.encode();
        sWorkers.execute(() -> complete(reqBytes));
    }

    private void complete(byte[] reqBytes) {
        int code = 0;
        String msg = null;
        try {
            UniPacket rsp = new UniPacket();
            rsp.decode(ServerStandIn.getInstance().handle(reqBytes));
            fillFieldsByUniPacket(rsp);
        } catch (WupException e) {
            code = e.getErrorCode();
            msg = e.getMessage();
        } catch (RuntimeException e) {
            code = ERR_DECODE;
            msg = String.valueOf(e);
        }
        final int errCode = code;
        final String errMsg = msg;
        Runnable done = () -> {
            if (errCode == 0) {
                handleFinished();
            } else {
                handleError(errCode, errMsg);
            }
        };
        if (mWupOption.getCallbackLooper() != null) {
            new Handler(mWupOption.getCallbackLooper()).post(done);
        } else {
            done.run();
        }
    }
}
