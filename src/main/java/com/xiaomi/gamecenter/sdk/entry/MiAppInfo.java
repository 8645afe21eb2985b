/*
 * App configuration holding the app id and the logged-in account. MiCommplatform reads the account
 * from the instance stored by Init.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public static int sServiceVerCode = 0;
    private String appId;
    private MiAccountInfo account;

    public String getAppId() {
        return appId;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }
}
