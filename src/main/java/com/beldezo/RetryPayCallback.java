/*
 * Resumes a payment after the re-login that PayResultListener starts, reading the channel,
 * activity, order and buy info from that listener.
 */
package com.beldezo;

import app.strings.ByteStringDecoder;

public class RetryPayCallback implements XiaomiChannel.LoginCallback {
    public final PayResultListener outer;

    public RetryPayCallback(PayResultListener payResultListener) {
        outer = payResultListener;
    }

    @Override
    public void onSuccess(String str) {
        PayResultListener listener = outer;
        // Passing false gives the new listener no relogin, so a second -102 is reported as a
        // failure instead of looping.
        XiaomiChannel.payOrder(listener.channel, listener.activity, listener.order, listener.buyInfo, false);
    }

    @Override
    public void onFailure(int i, String str) {
        outer.order.setMessage(ByteStringDecoder.decode(new byte[]{}, 240));
        outer.order.setStatus(1);
        PayResultListener listener = outer;
        listener.channel.notifyPayResult(listener.order);
    }
}
