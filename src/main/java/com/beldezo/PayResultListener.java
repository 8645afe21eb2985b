/*
 * Turns the Xiaomi payment result code for one order into a status on that PayOrder and hands it
 * back through the channel's notifyPayResult. Status 0 comes with a successful order report,
 * status 1 means failure, and codes -18004 and -12 both end as status 2. When relogin is set, code
 * -102 instead starts a login whose RetryPayCallback repeats the payment with relogin off, so each
 * order gets at most one retry.
 */
package com.beldezo;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;
import app.util.DebugLog;
import platform.sdk.pay.api.PayOrder;

public class PayResultListener implements OnPayProcessListener {
    public final XiaomiChannel channel;
    public final PayOrder order;
    /**
     * Set true for the first attempt made by pay; the retry through RetryPayCallback passes false.
     */
    public final boolean relogin;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public PayResultListener(XiaomiChannel channel, PayOrder order, boolean z, Activity activity, MiBuyInfo miBuyInfo) {
        this.channel = channel;
        this.order = order;
        relogin = z;
        this.activity = activity;
        buyInfo = miBuyInfo;
    }

    @Override
    public void finishPayProcess(int i) {
        DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 226), ByteStringDecoder.decode(new byte[]{}, 199) + i);
        if (i != -18004) {
            if (i == -102) {
                // Session expired: log in again and retry the payment.
                if (relogin) {
                    XiaomiChannel.loginTask(channel, activity, new RetryPayCallback(this));
                    return;
                }
            }
            // A -102 result without relogin falls through to here and ends with status 1.
            if (i != -12) {
                if (i != 0) {
                    order.setMessage(ByteStringDecoder.decode(new byte[]{}, 116));
                    order.setStatus(1);
                    channel.notifyPayResult(order);
                    return;
                }
                order.setMessage(StringDecoder2.decode(new byte[]{}, 42));
                order.setStatus(0);
                channel.notifyPayResult(order);
                XiaomiChannel.reportOrderTask(channel, order.getCpOrderId(), ByteStringDecoder.decode(new byte[]{}, 146), true);
                return;
            }
        }
        order.setMessage(StringDecoder2.decode(new byte[]{}, 63));
        order.setStatus(2);
        channel.notifyPayResult(order);
    }
}
