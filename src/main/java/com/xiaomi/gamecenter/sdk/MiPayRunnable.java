/*
 * Runs one payment request and reports its result code to the listener. Except on two named ROMs,
 * it first starts a fixed component inside the game package and waits 500 ms. It then checks the
 * order and the connection code, calls miUniPay, and maps the result. Because run sleeps and
 * blocks on a service call, running it on the main thread would freeze the UI.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class MiPayRunnable implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;
    public final MiBuyInfo info;
    public final OnPayProcessListener listener;

    public MiPayRunnable(final Activity activity, final MiBuyInfo info, final OnPayProcessListener listener) {
        this.activity = activity;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run ( ) {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 317, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // 除两种指定 ROM 外，先拉起指定组件并等待 500ms，再发起支付
        OSUtils.ROM rom = OSUtils.getRom();
        // The ROM enum name is compared case-insensitively with two names, and on either of them
        // the launch and wait are skipped.
        if (!StringDecoder.decode(new byte[]{}, 111
        ).equalsIgnoreCase(rom.name()) && !StringDecoder.decode(new byte[]{}, 231
        ).equalsIgnoreCase(rom.name())) {
            Intent mIntent = new Intent();
            ComponentName comp = new ComponentName(DeviceInfo.gamePackageName,
                    StringDecoder.decode(new byte[]{}, 214));
            // A failed launch or an interrupted sleep is printed and ignored, and payment goes on.
            // If the launch fails, the sleep is skipped too.
            try {
                mIntent.setComponent(comp);
                mIntent.setAction(StringDecoder.decode(new byte[]{}, 180));
                activity.startActivity(mIntent);
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MiCommplatform instance = MiCommplatform.getInstance();
        try {
            // An invalid order or any connect code other than 0 ends with -18003 without calling
            // the service.
            if (!this.info.isValid( )) {
                instance.setTouch(false);
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(-18003);
                return;
            }
            if (SDKConnection.getConnectCode() != 0) {
                instance.setTouch(false);
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(-18003);
                return;
            }
            // Of all the codes miUniPay can return, only -18008 is handled apart from the rest.
            int code = SDKConnection.getService().miUniPay(this.info, instance.getVersion(), null);
            instance.setTouch(false);
            if (code != -18008) {
                // When checkUserChanged returns true, the method returns without resetting pay
                // state or calling the listener.
                if (instance.checkUserChanged(this.activity, code)) {
                    return;
                }
                // On code 0, events 153 and 3091 are tracked and SDKAccountUtil is told. Any other
                // code resets the pay state. Either way the listener receives the raw code.
                if (code == 0) {
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder(
                    ).num(153).eventType(StringDecoder.decode(new byte[]{}, 61)).build());
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder(
                    ).num(3091).eventType(StringDecoder.decode(new byte[]{}, 249)).build());
                    SDKAccountUtil.onPaySuccess(this.activity);
                } else {
                    SDKPaymentUtil.resetPayState();
                }
                this.listener.finishPayProcess(code);
                instance.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 26
                ) + code);
                return;
            }
            // For -18008, sendToastMsg is called, the pay state is reset, and the listener
            // receives -18003 instead.
            instance.sendToastMsg();
            SDKPaymentUtil.resetPayState();
            this.listener.finishPayProcess(-18003);
            return;
        } catch (Exception e1) {
            // Any exception is sent to the service log and mapped to -18003. An exception thrown
            // during that cleanup is only printed.
            instance.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 157
            ) + e1.toString());
            e1.printStackTrace();
            try {
                instance.setTouch(false);
                SDKPaymentUtil.resetPayState();
                this.listener.finishPayProcess(-18003);
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        } finally {
            // Runs on every return, including the checkUserChanged exit, so touch is always
            // switched off when run ends.
            instance.setTouch(false);
        }
    }

}
