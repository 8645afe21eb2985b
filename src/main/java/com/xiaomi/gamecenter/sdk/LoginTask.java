/*
 * Runs one login attempt on the calling thread. It marks the user as logged out and hands a bundle
 * with the silent flag and the current account to the login action. It then blocks on a lock
 * shared with the action callback until that callback wakes it. After that it reads the account
 * info and command type the action wrote into the bundle. Three result codes start a new login
 * through the platform singleton; otherwise it records tracking numbers, updates the login state,
 * updates the float window on success and reports to the listener.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyStatusStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatInfoUpdater;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 登录任务执行器，用于执行登录过程
 */
public class LoginTask implements Runnable {
    /**
     * 登录过程的监听回调。
     */
    public final OnLoginProcessListener listener;
    /**
     * 业务方登录所在的触发页面
     */
    public final Activity activity;
    /**
     * Passed to the login action through the request bundle; this class reads it nowhere else.
     */
    public final boolean silent;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param activity 业务方登录所在的触发页面
     * @param listener 登录过程的监听回调。
     */
    public LoginTask(boolean silent, Activity activity, OnLoginProcessListener listener) {
        this.silent = silent;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cleared before the attempt, so the flag stays false while the action runs.
        MiCommplatform.IS_LOGGED_IN = false;
        // Passed to the callback together with the bundle, and used as the lock this thread waits
        // on; only its identity matters.
        final byte[] repeatUntil = new byte[0];
        ActionTransfor.DataAction data = new ActionTransfor.DataAction();
        data.bundle.putBoolean(StringDecoder.decode(new byte[]{}, 236), silent);
        data.bundle.putString(StringDecoder.decode(new byte[]{}, 181), SDKAccountUtil.currentAccount);
        Logger.e(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 236));
        // Marked verified only while the action runs, and cleared again right after the wait.
        VerifyStatusStore.setVerified(MiClassKey.LOGIN);
        // Results come back through the same data object, so its bundle and resultCode are read
        // only after the wait returns.
        ActionTransferUtils.transfer(activity, MiClassKey.LOGIN, data, new LoginActionCallback(this, data, repeatUntil), true);
        // 阻塞等待回调结束
        synchronized (repeatUntil) {
            try {
                // There is no condition check around wait(), so the thread goes on after the first
                // wake-up. An interrupt or any other exception is swallowed and also falls through
                // to result handling.
                repeatUntil.wait();
            } catch (Exception ignore) {
            }
        }
        VerifyStatusStore.setUnverified(MiClassKey.LOGIN);
        MiAccountInfo miAccountInfo = ((MiAccountInfo) (data.bundle.getParcelable(StringDecoder2.decode(new byte[]{}, 93))));
        int commandType = data.bundle.getInt(StringDecoder.decode(new byte[]{}, 221));
        // With no account info, codes -15, -16 and -17 start a new login with the stored activity
        // and listener, each with a different third argument (the last is null). These cases
        // return early, so this task's listener is not called. Any other code only records
        // tracking number 2047.
        if (miAccountInfo == null) {
            if (data.resultCode == -15) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, StringDecoder2.decode(new byte[]{}, 187));
                return;
            } else if (data.resultCode == -16) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, StringDecoder2.decode(new byte[]{}, 113));
                return;
            } else if (data.resultCode == -17) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, null);
                return;
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2047).build());
        } else {
            // Success needs both account info and code 0. It records numbers 20 (with the command
            // type as step), 2045 and 2100, stores the account, refreshes the float info with
            // null, and notifies the float manager.
            if (data.resultCode == 0) {
                try {
                    // Building the message calls activity.getPackageName(); an exception there
                    // only prints a stack trace and does not stop the success path.
                    Logger.e(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 151) + activity.getPackageName() + StringDecoder.decode(new byte[]{}, 171) + data.resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(20).step(String.valueOf(commandType)).build());
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2045).build());
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2100).build());
                MiCommplatform.getInstance().getMiAppInfo().setAccount(miAccountInfo);
                FloatInfoUpdater.getInstance().update((UserLevelAndVipInfo) null);
                MiCommplatform.IS_LOGGED_IN = true;
                MiFloatManager.getInstance().onLoginSuccess();
            } else {
                // When account info is present but the code is non-zero, -12 records number 10 and
                // every other code records 2046.
                if (data.resultCode == -12) {
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10).build());
                } else {
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2046).build());
                }
            }
        }
        // Reached for every outcome except the three early re-logins.
        MiCommplatform.getInstance().setTouch(false);
        // The flag follows only whether account info is present. For example, account info with
        // code -12 still sets it to true.
        if (miAccountInfo == null) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 130));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 48));
        }
        // The listener gets the raw result code here, together with the account info, even when
        // that info is null.
        listener.finishLoginProcess(data.resultCode, miAccountInfo);
    }
}
