/*
 * Answers a synchronous verification query on top of the asynchronous VerifyID.verify call. It
 * passes an AntiVerifyCallback a one-slot result array and a latch with a count of one, then parks
 * the calling thread until that callback counts down. The calling thread is blocked, so
 * checkVerified should not run on a thread the callback itself needs in order to finish.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import app.strings.StringDecoder2;

import java.util.concurrent.CountDownLatch;

public class AntiCheckCallback implements AppAntiStateChangeListener.VerifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public AntiCheckCallback(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public boolean checkVerified() {
        // When the proxy reports the call as supported, its boxed Boolean is returned and the
        // verification below never starts.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A one-element array lets the callback, which only holds final references, write the
        // outcome back; it stays false unless the callback sets it.
        final boolean[] retSuc = {false};
        final CountDownLatch fCountDownLatch = new CountDownLatch(1);
        // Blocks until the verification callback releases the latch
        VerifyID.verify(MiCommplatform.getApplicationContext(), StringDecoder2.decode(new byte[]{}, 252), 404, new AntiVerifyCallback(this, retSuc, fCountDownLatch));
        try {
            // An interrupted wait is swallowed and whatever retSuc holds at that moment, false by
            // default, is returned.
            fCountDownLatch.await();
        } catch (InterruptedException e) {
        }
        return retSuc[0];
    }
}
