/*
 * Abstract base for one social platform backend. Subclasses implement sign-in, user info, share,
 * invite and the other abstract calls, and report which one they are through getAgentType.
 * runWithContext is the setup step and runs onReady when setup is done. The activity hooks default
 * to doing nothing, so a subclass overrides only the hooks it needs.
 */
package com.ui.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.core.callback.CallbackResult;
import sdk.core.callback.ResultCallback;

/**
 * One social platform (sign-in, share, invite, ...) as SocialAgentManager drives it; implementations are loaded by
 * class name. The activity hooks do nothing unless a platform needs them.
 */
public abstract class PlatformBridge {

    public abstract int getAgentType();

    /** Sets the platform up with the context, then runs onReady. */
    public void runWithContext(Context context, Runnable onReady) {
        // The base needs no setup, so it ignores the context and runs the callback at once on the
        // calling thread. An override that never calls onReady leaves the caller waiting.
        onReady.run();
    }

    public abstract void login(ResultCallback callback);

    public abstract void loginWithType(int loginType, ResultCallback callback);

    public abstract void logout();

    public abstract CallbackResult getLoginResult();

    public abstract CallbackResult getUserInfo();

    public abstract void setUserInfo(HashMap<String, String> info);

    public abstract void updateUserInfo(ResultCallback callback);

    public abstract void updateUserInfoByType(ResultCallback callback, int infoType);

    public abstract void share(HashMap<String, String> params, ResultCallback callback);

    public abstract void invite(HashMap<String, String> params, ResultCallback callback);

    /**
     * Unlike the other flags this is a boxed Boolean, so an implementation may return null as a
     * third answer besides yes and no.
     */
    public abstract Boolean inviteEnable();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean isSupportSocialAgent();

    public abstract void launchMiniProgram(String programId, String path);

    public abstract void openApplication();

    public abstract void openWxCustomer(String corpId, String url, ResultCallback callback);

    /**
     * The request code, permissions, title and message go to the implementation. The outcome
     * arrives through the callback, not as a return value.
     */
    public abstract void askPeopleForSomething(int requestCode, String[] permissions, String title, String message,
            ResultCallback callback);

    /**
     * From here on every hook is empty by default, and a platform overrides only the ones it uses.
     */
    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
