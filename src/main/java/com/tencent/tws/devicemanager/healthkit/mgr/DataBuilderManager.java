package com.tencent.tws.devicemanager.healthkit.mgr;

import TRom.RomAccountInfo;
import TRom.RomBaseInfo;

import com.tencent.tws.phoneside.account.AccountManager;

import qrom.component.wup.apiv2.RomBaseInfoBuilder;

import tws.component.log.TwsLog;

/**
 * Builds the identity sent with the health server requests: the device base info and the signed-in
 * account.
 */
public class DataBuilderManager {
    private static final String TAG = "DataBuilderManager";
    private static DataBuilderManager instance;
    private RomBaseInfo baseInfo;

    private DataBuilderManager() {
    }

    public static synchronized DataBuilderManager getInstance() {
        if (instance == null) {
            instance = new DataBuilderManager();
        }
        return instance;
    }

    /**
     * After an account switch: renews the login token and rebuilds the base info.
     */
    public synchronized void refreshAuthInfo() {
        TwsLog.d(TAG, "refreshAuthInfo");
        AccountManager.getInstance().refreshLoginAccessToken();
        baseInfo = new RomBaseInfoBuilder().build();
    }

    public synchronized RomBaseInfo getBaseInfo() {
        if (baseInfo == null) {
            baseInfo = new RomBaseInfoBuilder().build();
        }
        return baseInfo;
    }

    /**
     * The signed-in account, or null when signed out.
     */
    public RomAccountInfo getAccountInfo() {
        return AccountManager.getInstance().getLoginAccountIdInfo();
    }
}
