/*
 * Receives the result of a payment, records a tracking count for it, then forwards it to the pay
 * list activity as success or failure. Error code 185 is counted apart from all other errors, but
 * every error is passed on with its original code and message.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.strings.StringDecoder;

public class PayResultReportCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultReportCallback(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override
    public void onSuccess(String str) {
        if (PatchProxy.a(new Object[]{str}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // Success is counted as event 3080 before notifying, so the count is already recorded even
        // if the notification throws.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder.decode(new byte[0], 182)).build());
        PayListActivity.notifyPaySuccess(this.activity, str);
    }

    @Override
    public void onError(int i, String str) {
        OneTrackNumBean.Builder builder;
        DataCollectFactory instance;
        if (PatchProxy.a(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            return;
        }
        // For example, code 185 is counted as 3082, while any other code, such as 0 or -1, is
        // counted as 3081.
        if (i == 185) {
            instance = DataCollectFactory.getInstance();
            builder = new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder.decode(new byte[0], 41));
        } else {
            instance = DataCollectFactory.getInstance();
            builder = new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder.decode(new byte[0], 108));
        }
        instance.trackNum(builder.build());
        // The tracking branch never changes what is forwarded: the code and message go through
        // exactly as received.
        PayListActivity.notifyPayFailure(this.activity, i, str);
    }
}
