/*
 * Shows a toast with a string resource looked up on the owning MiFloatMsgListener's context;
 * MiFloatMsgListener.onFailed posts it to the main handler. Errors from the resource lookup or
 * from displaying the toast are logged, not thrown.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.StringDecoder2;

public class ShowToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatMsgListener owner;

    public ShowToastTask(MiFloatMsgListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The resource is resolved on every run, and the final argument 1 is the duration
            // value handed to UiUtils.showToast.
            UiUtils.showToast(owner.context, ResourceUtils.getString(owner.context, StringDecoder2.decode(new byte[]{}, 57)), 1);
        } catch (Exception ex) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(ex));
        }
    }
}
