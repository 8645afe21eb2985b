/*
 * Routes a real-name verification result back into the pay list. Success hands control to the
 * activity's post-verification path, and failure reports a -1001 pay failure.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).a) {
            return;
        }
        // finish is not called here; the next step is left to continueAfterVerify.
        PayListActivity.continueAfterVerify(this.activity);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).a) {
            return;
        }
        // This uses the same -1001 code as the finishing listener, but with its own message and
        // without calling finish here.
        PayListActivity.notifyPayFailure(this.activity, -1001, StringDecoder.decode(new byte[0], 149));
    }
}
