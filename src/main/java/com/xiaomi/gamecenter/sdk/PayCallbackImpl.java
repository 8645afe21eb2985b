/*
 * Receives the final outcome from the pay module and passes it to the game's listener through
 * SDKPaymentUtil.notifyPayResult. Both outcomes first mark the verify status as unverified and
 * log. A failure shows the message as a toast, resets the pay state, and reports -18003 or -18005.
 * A success tracks events, informs SDKAccountUtil, and reports 0.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.VerifyStatusStore;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class PayCallbackImpl implements com.xiaomi.gamecenter.sdk.pay.PayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only on success, to look up the account type for tracking.
     */
    public final String packageName;
    public final Activity activity;
    public final OnPayProcessListener listener;

    public PayCallbackImpl(String packageName, Activity activity, OnPayProcessListener listener) {
        this.packageName = packageName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false
                , 315, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyStatusStore.setUnverified(StringDecoder2.decode(new byte[]{}, 193));
        Logger.d(
                Logger.DEF_TAG,
                StringDecoder2.decode(new byte[]{}, 121) + errorCode + StringDecoder.decode(new byte[]{}, 217) + errorMsg);
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        // The pay state is reset before the listener is notified.
        SDKPaymentUtil.resetPayState();
        int payCode = -18003;
        // Error codes 713 and 606 become -18005. Any other code, for example 500, becomes -18003.
        if (errorCode == 713 || errorCode == 606) {
            payCode = -18005;
        }
        SDKPaymentUtil.notifyPayResult(payCode, listener);
    }

    @Override
    public void onSuccess(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false
                , 314, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyStatusStore.setUnverified(StringDecoder2.decode(new byte[]{}, 125));
        Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[]{}, 125) + result);
        // When the lookup succeeds, event 153 carries the enum's ordinal as its step, so the third
        // constant gives "2". When it returns null, a different event type is tracked with no
        // step.
        AccountType accountType = PackgeInfoHelper.getInstance().getAccountType(packageName);
        if (accountType != null) { // 获取成功
            String sdkType = String.valueOf(accountType.ordinal());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder(
            ).num(153).eventType(StringDecoder2.decode(new byte[]{}, 186)).step(sdkType).build());
        }else{
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder(
            ).num(153).eventType(StringDecoder.decode(new byte[]{}, 240)).build());
        }
        // SDKAccountUtil is told, and event 3090 tracked, before the listener receives 0.
        SDKAccountUtil.onPaySuccess(activity);
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder(
        ).num(3090).eventType(StringDecoder.decode(new byte[]{}, 226)).build());
        SDKPaymentUtil.notifyPayResult(0, listener);
    }
}
