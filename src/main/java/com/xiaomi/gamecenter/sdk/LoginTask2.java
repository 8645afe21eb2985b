/*
 * Performs one login attempt against the bound service on the calling thread and reports the
 * result through the listener's finishLoginProcess, using -102 for the failures this code raises
 * itself. It first clears the shared logged-in flag, may start a component in the game package,
 * and then checks that the service is connected before calling miLogin under the shared service
 * lock. The result code decides which tracking numbers are sent, whether account and float-window
 * state are updated, and which account reaches the listener. If the steps throw while the service
 * is absent, it waits for window focus and then either starts a new login or reports failure.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiCheatManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.utils.ReportData;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatInfoUpdater;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class LoginTask2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final String extra;
    public final OnLoginProcessListener loginListener;
    public final LoginType loginType;

    /**
     * Stores the arguments unchanged; extra may be null or empty, in which case run leaves it out
     * of the login bundle.
     */
    public LoginTask2(Activity activity, OnLoginProcessListener loginListener, LoginType loginType, String extra) {
        this.activity = activity;
        this.loginListener = loginListener;
        this.loginType = loginType;
        this.extra = extra;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, run returns here, before the try, so the
        // finally block that clears touch does not run on this path.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            try {
                Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{111, 116, 97, 51, 120, 98, 71, 82, 47, 90, 76, 49,
                        110, 80, 76, 83, 115, 77, 110, 112, 109, 118, 43, 78, 43, 53, 76, 120, 108, 65, 61, 61, 10}, 209));
                // Cleared first; only the branch that holds a non-null account sets it back to
                // true, so every failure path leaves it false.
                MiCommplatform.IS_LOGGED_IN = false;
                OSUtils.ROM rom = OSUtils.getRom();
                // Unless the ROM name matches either of two fixed names, ignoring case, an
                // explicit intent to a component in the game package is started and the thread
                // pauses 500 ms; a failure to start it is only printed, and login goes on.
                if (!TextDecoder.decode(new byte[]{}, 149).equalsIgnoreCase(rom.name()) && !TextDecoder.decode(new byte[]{}, 111).equalsIgnoreCase(rom.name())) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(DeviceInfo.gamePackageName, TextDecoder.decode(new byte[]{}, 241)));
                    try {
                        intent.setAction(TextDecoder.decode(new byte[]{}, 102));
                        this.activity.startActivity(intent);
                        Thread.sleep(500L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MiCommplatform miCommplatform = MiCommplatform.getInstance();
                MiAccountInfo miAccountInfo = null;
                // Without a connected service there is nothing to call, so this path tracks 4010
                // and reports -102 with no account.
                if (SDKConnection.getConnectCode() != SDKConnection.STATUS_CONNECTED) {
                    MiCommplatform.getInstance().setTouch(false);
                    OneTrackNumBean build = new OneTrackNumBean.Builder().num(4010).build();
                    DataCollectFactory.getInstance().trackNum(build);
                    this.loginListener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    return;
                }
                OneTrackNumBean build2 = new OneTrackNumBean.Builder().num(2011).build();
                DataCollectFactory.getInstance().trackNum(build2);
                Bundle bundle = new Bundle();
                // The bundle always carries the login type's string form and one fixed pair; extra
                // is added only when it is non-empty.
                bundle.putString(StringDecoder.decode(new byte[]{}, 95), this.loginType.toString());
                if (!TextUtils.isEmpty(this.extra)) {
                    bundle.putString(StringDecoder.decode(new byte[]{}, 251), this.extra);
                }
                bundle.putString(TextDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 79));
                LoginResult miLogin;
                // Holding serviceLock across miLogin and the account update means other blocks
                // that synchronize on the same lock cannot run between the call and the update.
                synchronized (MiCommplatform.serviceLock) {
                    Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 15));
                    miLogin = SDKConnection.getService().miLogin(miCommplatform.getVersion(), null, bundle);
                    Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 37));
                    // The account is taken only when a result exists and its code is not -116; for
                    // -116 the stored account is left as it was, and that stored account is what
                    // the listener later receives.
                    if (miLogin != null && miLogin.getErrcode() != -116) {
                        MiAccountInfo account = miLogin.getAccount();
                        if (account != null) {
                            miCommplatform.getMiAppInfo().setAccount(account);
                        }
                        miAccountInfo = account;
                    }
                }
                Logger.d(TextDecoder.decode(new byte[]{}, 18) + miLogin);
                // This runs before the null check, so the float updater also receives a null
                // result.
                FloatInfoUpdater.getInstance().update(miLogin);
                OneTrackNumBean build3 = new OneTrackNumBean.Builder().num(2012).build();
                DataCollectFactory.getInstance().trackNum(build3);
                miCommplatform.setTouch(false);
                // A null result ends with tracking 4012, and code -18008 ends with a toast and
                // tracking 4011; both report -102 with no account, and any other code is passed on
                // to the listener unchanged.
                if (miLogin == null) {
                    OneTrackNumBean build4 = new OneTrackNumBean.Builder().num(4012).build();
                    DataCollectFactory.getInstance().trackNum(build4);
                    this.loginListener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    return;
                } else if (miLogin.getErrcode() == -18008) {
                    miCommplatform.sendToastMsg();
                    OneTrackNumBean build5 = new OneTrackNumBean.Builder().num(4011).build();
                    DataCollectFactory.getInstance().trackNum(build5);
                    this.loginListener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    return;
                } else {
                    // Code 0 records the account uid under numbers 20 and 2100 and pushes the fuid
                    // to tracking and ReportData; any other code tracks 4012 and marks the float
                    // window as failed, but still continues to report that code.
                    if (miLogin.getErrcode() == 0) {
                        OneTrackNumBean build6 = new OneTrackNumBean.Builder().num(20).step(miLogin.getAccount().getUid()).build();
                        DataCollectFactory.getInstance().trackNum(build6);
                        OneTrackNumBean build7 = new OneTrackNumBean.Builder().num(2100).step(miLogin.getAccount().getUid()).build();
                        DataCollectFactory.getInstance().trackNum(build7);
                        String fuidFromService = miCommplatform.getFuidFromService();
                        AntiCheatManager.getInstance().onLogin();
                        DataCollectFactory.getInstance().updateFuid(fuidFromService);
                        // Falls back to 0 when the fuid is missing or not a number
                        boolean fuidSet = false;
                        if (!TextUtils.isEmpty(fuidFromService)) {
                            try {
                                // For example "12345" sets 12345, while "abc" throws
                                // NumberFormatException, so fuidSet stays false and the fuid
                                // becomes 0.
                                ReportData.setFuid(Long.parseLong(fuidFromService));
                                fuidSet = true;
                            } catch (Exception e) {
                            }
                        }
                        if (!fuidSet) {
                            ReportData.setFuid(0L);
                        }
                    } else {
                        OneTrackNumBean build8 = new OneTrackNumBean.Builder().num(4012).build();
                        DataCollectFactory.getInstance().trackNum(build8);
                        MiFloatManager.getInstance().onLoginFailed();
                    }
                    if (miLogin.getErrcode() != -116) {
                        // These success steps depend only on a non-null account, not on the code
                        // being 0, so a non-zero result that still carries an account also marks
                        // the user as logged in.
                        if (miAccountInfo != null) {
                            FloatInfoUpdater.getInstance().update((UserLevelAndVipInfo) null);
                            MilinkAccountProps milinkAccountProps = miCommplatform.getMilinkAccountProps();
                            if (milinkAccountProps != null) {
                                FloatInfoUpdater.getInstance().update(milinkAccountProps);
                            }
                            // The upload runs on HyUtils' executor, so run does not wait for it
                            // before notifying the listener.
                            HyUtils.getExecutor().submit(new AccountInfoUploader(this, miAccountInfo));
                            SDKConnection.getInstance().onLoginSuccess();
                            SDKAccountUtil.markLoggedIn();
                            MiCommplatform.IS_LOGGED_IN = true;
                            MiFloatManager.getInstance().onLoginSuccess();
                        }
                        Logger.e(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 133) + miLogin.getErrcode() + TextDecoder.decode(new byte[]{}, 36) + (miLogin.getAccount() == null));
                        this.loginListener.finishLoginProcess(miLogin.getErrcode(), miLogin.getAccount());
                        return;
                    }
                    // For -116 the listener receives the account already stored on MiCommplatform
                    // rather than one taken from this result.
                    Logger.e(StringDecoder.decode(new byte[]{}, 91), TextDecoder.decode(new byte[]{}, 110) + miLogin.getErrcode() + TextDecoder.decode(new byte[]{}, 32) + (miCommplatform.getMiAccountInfo() == null));
                    this.loginListener.finishLoginProcess(miLogin.getErrcode(), miCommplatform.getMiAccountInfo());
                    return;
                }
            } catch (Exception e3) {
                // Any exception from the steps above ends up here; when isSdkServiceExist is true,
                // the failure is tracked as 4013 with its stack and reported as -102.
                Logger.e(Logger.getStackTraceString(e3));
                MiCommplatform.getInstance().setTouch(false);
                if (!MiCommplatform.isSdkServiceExist(this.activity)) {
                    try {
                        // Wait until the activity has focus again before checking the service once more
                        while (!this.activity.hasWindowFocus()) {
                            try {
                                // The loop has no time limit and blocks this thread until the
                                // activity regains focus; interruptions are printed and the wait
                                // continues.
                                Thread.sleep(500L);
                            } catch (InterruptedException interrupted) {
                                interrupted.printStackTrace();
                            }
                        }
                        // If the service now exists, a new login is started through
                        // SDKAccountUtil.login with the same arguments, and this task reports
                        // nothing itself.
                        if (MiCommplatform.isSdkServiceExist(this.activity)) {
                            OneTrackNumBean build9 = new OneTrackNumBean.Builder().num(2010).build();
                            DataCollectFactory.getInstance().trackNum(build9);
                            SDKAccountUtil.login(this.activity, this.loginListener, this.loginType, this.extra);
                            return;
                        }
                        // The service is still absent after focus returned, so the failure is
                        // tracked as 4014.
                        OneTrackNumBean build10 = new OneTrackNumBean.Builder().num(4014).build();
                        DataCollectFactory.getInstance().trackNum(build10);
                        this.loginListener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().onLoginFailed();
                        return;
                    } catch (Exception error) {
                        this.loginListener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().onLoginFailed();
                        error.printStackTrace();
                        return;
                    }
                }
                OneTrackNumBean build11 = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e3)).build();
                DataCollectFactory.getInstance().trackNum(build11);
                this.loginListener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
            }
        } finally {
            // Runs on every exit after the patch check, including the early returns, so touch is
            // false whenever run ends, even where a branch already cleared it.
            MiCommplatform.getInstance().setTouch(false);
        }
    }
}
