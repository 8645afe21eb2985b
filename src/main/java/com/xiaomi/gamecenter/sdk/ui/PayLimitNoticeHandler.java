/*
 * Turns the two buttons of a pay-limit notice dialog into pay-flow actions on the owning pay list
 * activity. Cancel reports a failure with code 3106, while confirm resumes payment only when the
 * tag given at construction matches a fixed decoded value.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import app.strings.StringDecoder;

public class PayLimitNoticeHandler implements PayLimitNoticeDialog.PayLimitNoticeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String tag;
    public final PayListActivity.PayListCallback owner;

    public PayLimitNoticeHandler(PayListActivity.PayListCallback owner, String str) {
        this.owner = owner;
        this.tag = str;
    }

    @Override
    public void onCancel() {
        // When the redirect result's flag is true, the call counts as handled elsewhere and the
        // body below is skipped.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).a) {
            return;
        }
        PayListActivity.notifyPayFailure(this.owner.activity, 3106, StringDecoder.decode(new byte[0], 146));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).a) {
            return;
        }
        // Any other tag makes confirm a no-op, and because equals is called on the constant, a
        // null tag cannot throw.
        if (StringDecoder.decode(new byte[0], 25).equals(this.tag)) {
            PayListActivity.resumePay(this.owner.activity);
        }
    }
}
