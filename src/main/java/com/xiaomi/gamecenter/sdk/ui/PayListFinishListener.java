/*
 * Handles the end of a real-name verification started from the pay list. On either outcome it
 * closes the activity without a transition animation and reports a pay failure with code -1001;
 * the two outcomes differ only in the message text.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class PayListFinishListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListFinishListener(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).a) {
            return;
        }
        this.activity.finish();
        // Passing 0 for both animations suppresses the exit transition, and the call must follow
        // finish to apply to this close.
        this.activity.overridePendingTransition(0, 0);
        // Even a successful verification is reported to the pay flow as a -1001 failure.
        PayListActivity.notifyPayFailure(this.activity, -1001, StringDecoder2.decode(new byte[0], 20));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).a) {
            return;
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayFailure(this.activity, -1001, StringDecoder.decode(new byte[0], 52));
    }
}
