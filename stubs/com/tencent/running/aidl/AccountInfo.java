// Stand-in for the host's AIDL account bean (the login account in the form the host's run
// service takes).
package com.tencent.running.aidl;

public class AccountInfo {
    private int eRomAccountType;
    private int eRomTokenType;
    private int iTokenAppId;
    private String sAccount;
    private String sUnionId;
    private String sAccountToken;

    public int geteRomAccountType() { return eRomAccountType; }
    public void seteRomAccountType(int v) { eRomAccountType = v; }
    public int geteRomTokenType() { return eRomTokenType; }
    public void seteRomTokenType(int v) { eRomTokenType = v; }
    public int getiTokenAppId() { return iTokenAppId; }
    public void setiTokenAppId(int v) { iTokenAppId = v; }
    public String getsAccount() { return sAccount; }
    public void setsAccount(String v) { sAccount = v; }
    public String getsUnionId() { return sUnionId; }
    public void setsUnionId(String v) { sUnionId = v; }
    public String getsAccountToken() { return sAccountToken; }
    public void setsAccountToken(String v) { sAccountToken = v; }
}
