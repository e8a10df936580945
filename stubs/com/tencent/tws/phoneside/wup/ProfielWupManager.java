// Stand-in for the host app's profile WUP manager: getUtcTime asks the server stand-in
// (servant "pace_profile", function "getUtcTime") for its clock, with the client time echoed back.
package com.tencent.tws.phoneside.wup;

import TRom.paceprofile.GetUtcTimeRsp;

import com.qq.jce.wup.UniPacket;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupOption;

public class ProfielWupManager implements IProfileWupManager {
    private static final ProfielWupManager INSTANCE = new ProfielWupManager();

    public static ProfielWupManager getInstance() {
        return INSTANCE;
    }

    /** Asynchronous: the callback runs on the WUP worker thread. */
    public void getUtcTime(final long clientSec, final IProfileWupGetUtcTimeCallback callback) throws WupException {
        new AsyncWupMethod("pace_profile", "getUtcTime", new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST)) {
            private int ret;
            private GetUtcTimeRsp rsp;

            @Override
            protected void fillReqUniPacket(UniPacket req) {
                req.put("client_time", clientSec);
            }

            @Override
            protected void fillFieldsByUniPacket(UniPacket p) {
                ret = p.getByClass("", 0);
                rsp = p.getByClass("rsp", new GetUtcTimeRsp());
            }

            @Override
            protected void onFinished() {
                if (ret == 0 && rsp != null) {
                    callback.onGetMessageSuc(rsp);
                } else {
                    callback.onGetMessageFail(0, ret);
                }
            }

            @Override
            protected void onError(int code, String errMsg) {
                callback.onGetMessageFail(code, 0);
            }
        }.start();
    }
}
