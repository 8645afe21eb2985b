/*
 * Reacts to float-window message events. A failure posts a ShowToastTask to the main handler, each
 * incoming message entity drives the marquee, the float point and the menu's messages, and enable
 * or disable events show or hide the float window. The marqueeSuppressed flag is the state shared
 * between these callbacks: onDisable sets it so later messages stop starting marquees, and
 * onEnable clears it. The UI work in onMessage, onEnable and onDisable is wrapped so that an
 * exception is logged instead of reaching the caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuMessageManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtil;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class MiFloatMsgListener implements com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final Context context;

    /**
     * Starts false; while true, onMessage skips the marquee but still updates the float point and
     * the menu.
     */
    private boolean marqueeSuppressed;

    public MiFloatMsgListener(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        marqueeSuppressed = false;
    }

    @Override
    public void onFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 137));
        // Posting to the main handler means the toast is shown on the main looper's thread,
        // whichever thread delivers onFailed.
        MiCommplatform.MainHandler.post(new ShowToastTask(this));
    }

    @Override
    public void onMessage(MiMsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The entity is logged before the null check, so a null entity is still logged and then
        // ignored.
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 193) + msgEntity);
        if (msgEntity == null) {
            return;
        }
        try {
            // Any current marquee is cancelled before the new text is shown; an entity without
            // marquee text leaves the current marquee running.
            if (msgEntity.getMarqueeMsg() != null && !marqueeSuppressed) {
                MiMsgManager.getInstance().cancelMarquee();
                MiMsgManager.getInstance().showMarquee(msgEntity.getMarqueeMsg());
            }
            // The point follows each entity: it is shown when isMifloatPoint is true and hidden
            // otherwise, so a message without the flag clears a point left by an earlier one.
            if (msgEntity.isMifloatPoint()) {
                MiFloatManager.getInstance().showPoint();
            } else {
                MiFloatManager.getInstance().hidePoint();
            }
            // The menu is updated for every non-null entity, even while the marquee is suppressed.
            MenuMessageManager.getInstance().updateMessage(msgEntity);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 37) + Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onEnable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 5));
        try {
            // Suppression is cleared before the float is shown, so messages arriving afterwards
            // can start marquees again.
            this.marqueeSuppressed = false;
            MiFloatManager.getInstance().showFloat();
            FloatUtil.reset(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onDisable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 188));
        try {
            // Set first, so even if dismissing or hiding throws, later marquees stay suppressed.
            this.marqueeSuppressed = true;
            MiFloatManager.getInstance().dismissMenu();
            MiFloatManager.getInstance().hideFloat();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
