/*
 * Starts login on the background executor through LoginTask2, using the given type and extra. It
 * also keeps the uid of the current account in a static field, which the pay-success log uses.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/**
 * 账号登录入口与当前账号
 */
public class SDKAccountUtil {
    /**
     * Set by markLoggedIn; null before any login or when no account is stored.
     */
    public static String currentAccount;

    public static void login(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        AppExecutors.getInstance().getBackgroundExecutor().execute(new LoginTask2(activity, listener, loginType, extra));
    }

    /**
     * Copies the uid from the account stored on appInfo, giving null when none is set, so it has
     * to run after the account is stored.
     */
    public static void markLoggedIn() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        currentAccount = account == null ? null : account.getUid();
    }

    public static void onPaySuccess(Activity activity) {
        Logger.d(MiCommplatform.TAG, "pay success for " + currentAccount);
    }
}
