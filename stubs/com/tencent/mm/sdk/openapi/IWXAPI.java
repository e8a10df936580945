// Stand-in for the WeChat SDK's API handle.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Returns whether the request was handed to WeChat. */
    boolean sendReq(BaseReq req);
}
