/*
 * Reports a verification outcome to an external pay callback. On either result it drops the
 * activity's call entry from the call model and passes a result string to the callback under the
 * stored request code. It then closes the activity with no transition. Success and failure differ
 * only in the string sent.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class PayListVerifyCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This may be null, in which case both handlers skip the result but still clean up and close.
     */
    public final PayCallback callback;
    public final PayListActivity activity;
    public final int requestCode;

    public PayListVerifyCallback(PayListActivity payListActivity, PayCallback payCallback, int i) {
        this.activity = payListActivity;
        this.callback = payCallback;
        this.requestCode = i;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).a) {
            return;
        }
        // The call entry is removed first on both paths, whether or not a callback is present.
        CallModel.remove(PayListActivity.getCallId(this.activity));
        PayCallback payCallback = this.callback;
        if (payCallback != null) {
            // The request code from construction is echoed back so the receiver can match the
            // result to its request.
            payCallback.onResult(this.requestCode, StringDecoder.decode(new byte[0], 230));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).a) {
            return;
        }
        CallModel.remove(PayListActivity.getCallId(this.activity));
        PayCallback payCallback = this.callback;
        if (payCallback != null) {
            payCallback.onResult(this.requestCode, StringDecoder2.decode(new byte[0], 37));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
