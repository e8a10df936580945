// Stand-in for the host app's profile WUP interface: the callback of getUtcTime.
package com.tencent.tws.phoneside.wup;

import TRom.paceprofile.GetUtcTimeRsp;

public interface IProfileWupManager {
    interface IProfileWupGetUtcTimeCallback {
        void onGetMessageSuc(GetUtcTimeRsp rsp);

        void onGetMessageFail(int errCode, int subErrCode);
    }
}
