// Stand-in for the host app's sign-in service. The logged-in account is the system property
// "healthkit.account" (default "demo_account"; empty string = logged out), read on each call; the
// WeChat nickname is the property "healthkit.wechat.nickname". accountChanged() is the host's
// notice to observers that the property was changed. The WeChat handle keeps the requests it was
// given (getSentWXReqs) and hands them on only when WeChat is installed.
package com.tencent.tws.phoneside.account;

import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.account.wechat.WeChatUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import TRom.RomAccountInfo;
import tws.component.log.TwsLog;

public class AccountManager {
    private static final String TAG = "AccountManager";
    private static final AccountManager sInstance = new AccountManager();

    /** Observer of sign-in events; methods the plug-in's run observer leaves out default to no-ops. */
    public interface IAccountObserver {
        void onFirstLoginSuccess(int loginType);
        void onWXAccountChanged();
        void onWXCanGetATokenWithNewAccount(String openID);
        void onWXGetAccessTokenResult(long errcode, boolean isAccessTokenValid);
        void onWXGetUserInfoSuc(WeChatUserInfo userInfo);
        void onWXRTokenExpireOfMsg();
        void onWXRevMsgNotSupport();
        default void onAccountUpdate(String strAccount) {}
        default void onLogout() {}
        default void onNeedRelogin(int reason) {}
        default void onQQLoginFail(String value) {}
        default void onQQRefreshToken() {}
    }

    private final List<IAccountObserver> mObservers = new CopyOnWriteArrayList<IAccountObserver>();
    private final List<BaseReq> mSentWXReqs = new ArrayList<BaseReq>();

    private final IWXAPI mWXApi = new IWXAPI() {
        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (mSentWXReqs) {
                mSentWXReqs.add(req);
            }
            try {
                GlobalObj.g_appContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    };

    public static AccountManager getInstance() {
        return sInstance;
    }

    public RomAccountInfo getLoginAccountIdInfo() {
        String account = System.getProperty("healthkit.account", "demo_account");
        if (account.isEmpty()) {
            return null;
        }
        RomAccountInfo info = new RomAccountInfo();
        info.setSAccount(account);
        return info;
    }

    public String getWechatNickname() {
        return System.getProperty("healthkit.wechat.nickname", "");
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public List<BaseReq> getSentWXReqs() {
        synchronized (mSentWXReqs) {
            return new ArrayList<BaseReq>(mSentWXReqs);
        }
    }

    /** Tokens of the stand-in account never expire, so there is nothing to refresh. */
    public void refreshLoginAccessToken() {
        TwsLog.d(TAG, "refreshLoginAccessToken");
    }

    public void addAccountObserver(IAccountObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeAccountObserver(IAccountObserver observer) {
        mObservers.remove(observer);
    }

    public void accountChanged() {
        RomAccountInfo info = getLoginAccountIdInfo();
        for (IAccountObserver observer : mObservers) {
            if (info == null) {
                observer.onLogout();
            } else {
                observer.onAccountUpdate(info.getSAccount());
            }
        }
    }
}
