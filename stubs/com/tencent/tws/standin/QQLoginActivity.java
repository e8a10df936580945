// Stand-in for QQ's login screen (intent action com.tencent.tws.standin.QQ_LOGIN, declared in the
// manifest). It answers at once with the QQ identity the system property healthkit.qq names,
// "openid,access_token,expires_in seconds,nickname" with an optional fifth field "logout_limit" (the
// QQ side refuses unbinding for now): RESULT_OK with those extras, RESULT_CANCELED when it is empty.
package com.tencent.tws.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QQLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String identity = System.getProperty("healthkit.qq", "");
        if (identity.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            String[] f = identity.split(",");
            setResult(RESULT_OK, new Intent().putExtra("openid", f[0]).putExtra("access_token", f[1])
                    .putExtra("expires_in", Long.parseLong(f[2])).putExtra("nickname", f[3])
                    .putExtra("logout_limit", f.length > 4 && "logout_limit".equals(f[4])));
        }
        finish();
    }
}
