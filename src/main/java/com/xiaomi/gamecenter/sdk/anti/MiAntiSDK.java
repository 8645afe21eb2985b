/*
 * Static anti-addiction state: a weak reference to the current activity, the user info, and a
 * verify handler installed by Init. startCheck passes at once when the switch is off or the user
 * is already verified. Otherwise it asks the handler synchronously, caches the answer on the user
 * info and returns it.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 防沉迷：当前页面、用户实名状态与校验
 */
public class MiAntiSDK {
    /**
     * Starts out empty, so getActivity returns null instead of throwing before setActivity is
     * called.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static UserInfo userInfo;
    private static AppAntiStateChangeListener.VerifyHandler verifyHandler;

    public static void setActivity(Activity act) {
        activity = new WeakReference<>(act);
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static Context getContext() {
        Activity act = activity.get();
        // Falls back to the application, which is null before Init.
        return act != null ? act : MiCommplatform.sApplication;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void setVerifyHandler(AppAntiStateChangeListener.VerifyHandler handler) {
        verifyHandler = handler;
    }

    // 未实名的用户在防沉迷开启时需要先完成实名校验
    public static boolean startCheck(String packageName) {
        if (!MiAntiConstants.antiEnabled || (userInfo != null && userInfo.isVerified())) {
            return true;
        }
        // A missing handler counts as not verified.
        boolean verified = verifyHandler != null && verifyHandler.checkVerified();
        // Without user info the answer is not cached, so the next call asks the handler again.
        if (userInfo != null) {
            userInfo.setVerified(verified);
        }
        Logger.d(Logger.DEF_TAG, "anti check " + packageName + " verified=" + verified);
        return verified;
    }
}
