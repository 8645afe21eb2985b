/*
 * Singleton that reports the account type of the current login from MiCommplatform state.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class PackgeInfoHelper {
    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    // 当前包登录的账号类型；未登录时为空
    public AccountType getAccountType(String packageName) {
        // A null package name or missing account info gives null; otherwise IS_LOGGED_IN picks MI
        // and false gives GUEST, and the package name itself is only checked for null.
        if (packageName == null || MiCommplatform.getInstance().getMiAccountInfo() == null) {
            return null;
        }
        return MiCommplatform.IS_LOGGED_IN ? AccountType.MI : AccountType.GUEST;
    }
}
