// Stand-in for the host app's WeChat user profile bean, passed to account observers. The plug-in
// reads none of its fields.
package com.tencent.tws.phoneside.account.wechat;

public class WeChatUserInfo {
}
