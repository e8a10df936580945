// Stand-in for the WeChat SDK's "open an official account profile" request.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizProfile {
    public static class Req extends BaseReq {
        public String toUserName;
        public int profileType;
        public String extMsg;
    }
}
