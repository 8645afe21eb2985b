/*
 * Reacts to app lifecycle events reported through AppStateWatcher. On resume it attaches the
 * floating window and message managers to the activity, records it as the foreground activity and
 * may open a forced notice screen. On pause it dismisses the connection dialog, pauses the
 * connection and hides the floating window, and on exit it releases the managers. The process
 * start and stop callbacks do nothing. The state it shares with the rest of the SDK sits in static
 * fields of MiCommplatform (foregroundActivity, crashNotice).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.AppStateWatcher;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import app.strings.StringDecoder2;

import java.lang.ref.WeakReference;

public class AppWatchListener implements AppStateWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform miCommplatform;

    public AppWatchListener(MiCommplatform miCommplatform) {
        this.miCommplatform = miCommplatform;
    }

    @Override
    public void onProcessStarted(String pid) {

    }

    @Override
    public void onProcessStopped(String pid) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Hot-patch hook: an installed patch may replace this method's body.
        if (PatchProxy.a(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, Void.TYPE).a) {
            return;
        }
        MiFloatManager.getInstance().attach(activity);
        MiMsgManager.getInstance().attach(activity);
        // A WeakReference is stored so that holding the current activity does not stop it from
        // being garbage-collected once it is destroyed.
        MiCommplatform.foregroundActivity = new WeakReference(activity);
        // ForceInterceptActivity opens only when all three checks pass: the resumed activity's
        // local class name differs from one fixed name, a crash notice is set, and its code is
        // exactly 1. A null crashNotice or any other code leaves the resume with only the attach
        // and record steps above.
        if (!activity.getLocalClassName().equals(StringDecoder2.decode(new byte[]{}, 5)) && MiCommplatform.crashNotice != null && MiCommplatform.crashNotice.getCode() == 1) {
            MiCommplatform.startNoticeActivity(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.a(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, Void.TYPE).a) {
            return;
        }
        // Pausing only hides or suspends things; the float window is hidden rather than released,
        // so a later resume can attach it again.
        ConnectionDialogManager.getInstance().dismissDialog();
        SDKConnection.getInstance().pause();
        MiFloatManager.getInstance().hide();
    }

    @Override
    public void onExit() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).a) {
            return;
        }
        // The anti SDK's activity is cleared with an explicit null before the message, float
        // window and float menu managers release their resources.
        MiAntiSDK.setActivity((Activity) null);
        SDKMessageManager.getInstance().release();
        MiFloatManager.getInstance().release();
        com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager.getInstance().release();
    }
}
