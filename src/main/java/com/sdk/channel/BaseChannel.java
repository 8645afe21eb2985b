package com.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.pay.quota.OrderInfo;
import app.quota.AdResult;
import app.quota.ConfigParser;
import app.quota.PaySdkManager;
import platform.sdk.pay.api.PayOrder;

/**
 * A pay channel that the pay SDK loads by class name. pay() hands the order to doPay, which a channel that pays the
 * record itself overrides; otherwise the order goes on to doLogin in the popup channels' form of the record.
 * Results (notifyPayResult, onSdkResult) go to PaySdkManager.dispatchOrderCallback and to the result listener.
 */
public abstract class BaseChannel {
    public boolean initialized;
    public ResultListener resultListener;

    public interface ResultListener {
        void onResult(OrderInfo info);
    }

    public abstract int getChannelType();

    public abstract int getChannelId();

    public abstract String getChannelAppId();

    public abstract boolean isAvailable(Context context);

    public boolean isInitialized() {
        return initialized;
    }

    public void onInitialized() {
        initialized = true;
    }

    public boolean isEnabled() {
        return initialized;
    }

    /** Ready when started and the channel has its app id. */
    public boolean isReady() {
        return initialized && getChannelCode().length() > 0;
    }

    public String getChannelCode() {
        String appId = getChannelAppId();
        return appId == null ? "" : appId;
    }

    /** Starts the channel's SDK; the SDKs the channels use are started by the Application. */
    public boolean startSdk(Context context) {
        return context != null;
    }

    public boolean isAvailable2(Context context) {
        return startSdk(context);
    }

    /** The channel's fee table: the app's packaged setting "fee_table" (JSON, see ConfigParser). */
    public ConfigParser getSdkClient() {
        return ConfigParser.load();
    }

    public void pay(Activity activity, AdResult record) {
        doPay(activity, record);
    }

    public void doPay(Activity activity, PayOrder order) {
        doLogin(activity, new OrderInfo(AdResult.toMap((AdResult) order)));
    }

    /** A channel with no pay form of its own cannot pay: the order fails. */
    public void doLogin(Activity activity, OrderInfo info) {
        info.setResult(1);
        onSdkResult(info);
    }

    public void notifyPayResult(PayOrder order) {
        dispatch((AdResult) order);
    }

    public void onSdkResult(OrderInfo info) {
        dispatch(info.record);
    }

    public void dispatch(AdResult record) {
        record.setChannel(this);
        PaySdkManager.getPaySdk().dispatchOrderCallback(record);
        if (resultListener != null) {
            resultListener.onResult(new OrderInfo(AdResult.toMap(record)));
        }
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void setRoleInfo(String roleId, String orderId, int payAmount, String roleName, String serverId, String userId, int level, int vip, String tpId) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
