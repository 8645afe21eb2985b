/*
 * Runnable that disconnects the shared SDKConnection singleton, logging before and after. It holds
 * MiCommplatform.serviceLock for the whole disconnect, so it cannot interleave with other code
 * that synchronizes on the same lock.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DisconnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public DisconnectTask(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void run() {
        // A supported proxy result skips the disconnect and both log lines.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 238));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 59));
        }
    }
}
