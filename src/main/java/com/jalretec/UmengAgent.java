/*
 * Fulfils BannerAdManager's reporting hooks with Umeng. init starts UmengTracker. The event
 * overload that takes a map turns an event type into an Umeng event name, builds typed parameters
 * with device fields added, and reports one or two Umeng events. pay calls are forwarded to
 * UMGameAgent, while the lifecycle hooks and the other two event overloads do nothing.
 */
package com.jalretec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import sdk.platform.analytics.BannerAdManager;
import app.analytics.umeng.UmengTracker;
import app.util.DebugLog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

/**
 * Reports events through the Umeng analytics SDK.
 *
 */
public class UmengAgent extends BannerAdManager {

    private static final String TAG = null;

    /**
     * Logs a fixed debug line and starts UmengTracker, and always reports success.
     */
    @Override
    public boolean init(Context context) {
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 190));
        UmengTracker.init(context);
        return true;
    }


    /**
     * Events without a parameter map are not reported.
     */
    @Override
    public void event(Context context, String eventType) {

    }


    @Override
    public void event(Context context, String eventType, String eventValue) {

    }


    @Override
    public void event(Context context, String eventType, HashMap<String, String> param) {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 223) + eventType);
        HashMap<String, Object> umengParams = new HashMap<>();
        //事件名
        String en;
        // Known event types are mapped to an Umeng name en. Any other type leaves en empty, and
        // that later selects the path that reports the raw event type.
        if (eventType.equals(StringDecoder2.decode(new byte[]{}, 95))) {
            en = StringDecoder2.decode(new byte[]{}, 211);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 30))) {
            en = StringDecoder.decode(new byte[]{}, 130);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 30))) {
            en = StringDecoder.decode(new byte[]{}, 189);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 22))) {
            en = StringDecoder.decode(new byte[]{}, 254);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 229))) {
            en = StringDecoder2.decode(new byte[]{}, 185);
        } else if (eventType.equals(StringDecoder.decode(new byte[]{}, 55))) {
            en = StringDecoder.decode(new byte[]{}, 190);
        } else {
            en = "";
        }
        // param must not be null, because a null map throws NullPointerException here and nothing
        // catches it. One decoded key is left out of the Umeng parameters.
        for (String key : param.keySet()) {
            if (StringDecoder.decode(new byte[]{}, 21).equals(key)) {
                continue;
            }

            String value = param.get(key);

            // Values whose key contains a given substring are sent as Integer when they parse, so
            // "12" becomes 12, while "1.5" or "abc" stay strings. Empty or null values are kept as
            // they are.
            if (key.contains(StringDecoder2.decode(new byte[]{}, 164)) && !TextUtils.isEmpty(value)) {
                try {
                    umengParams.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    umengParams.put(key, value);
                }
            } else {
                umengParams.put(key, value);
            }
        }
        // Three device fields are always added and overwrite any parameter with the same name.
        umengParams.put(StringDecoder.decode(new byte[]{}, 31), DeviceInfo.getAppIdentifier());
        umengParams.put(StringDecoder2.decode(new byte[]{}, 99), DeviceInfo.getAppSignature());
        umengParams.put(StringDecoder.decode(new byte[]{}, 243), DeviceInfo.getHashedDeviceId());
        // Optional fields are added only when present
        if (!TextUtils.isEmpty(DeviceInfo.getCachedUserStatus())) {
            umengParams.put(StringDecoder.decode(new byte[]{}, 201), DeviceInfo.getCachedUserStatus());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getCachedImei())) {
            umengParams.put(StringDecoder.decode(new byte[]{}, 36), DeviceInfo.getCachedImei());
        }
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 190) + eventType + StringDecoder.decode(new byte[]{}, 192) + en + StringDecoder.decode(new byte[]{}, 12) + umengParams.toString());
        // The map actually sent is the one returned by UmengTracker.buildCommonParams; umengParams
        // is only its input.
        HashMap<String, Object> map = UmengTracker.buildCommonParams(umengParams);
        // When en is known, three event types first report an extra event whose name joins decoded
        // parts, one parameter value and en. Every known type then reports a second event built
        // from another parameter, a from value and en.
        if (en.length() > 0) {
            if (eventType.equals(StringDecoder.decode(new byte[]{}, 128)) || eventType.equals(StringDecoder.decode(new byte[]{}, 119)) || eventType.equals(StringDecoder2.decode(new byte[]{}, 207))) {
                // A missing parameter makes param.get return null, which concatenation writes into
                // the event name as the text "null".
                MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 143) + param.get(StringDecoder2.decode(new byte[]{}, 97)) + StringDecoder.decode(new byte[]{}, 135) + en, map);
            }
            String from = param.get(StringDecoder.decode(new byte[]{}, 237));
            // If en contains a given substring, the from parameter is replaced with a fixed value.
            if (en.contains(StringDecoder.decode(new byte[]{}, 82))) {
                from = StringDecoder2.decode(new byte[]{}, 183);
            }
            MobclickAgent.onEventObject(context, StringDecoder2.decode(new byte[]{}, 248) + param.get(StringDecoder2.decode(new byte[]{}, 34)) + StringDecoder2.decode(new byte[]{}, 141) + from + StringDecoder.decode(new byte[]{}, 68) + en, map);
        } else {
            // When en is empty, the raw eventType is used as the Umeng event name.
            MobclickAgent.onEventObject(context, eventType, map);
        }
    }

    /**
     * Left empty, as are onPause, onCreate, onDestroy and onActivityResult.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    /**
     * Both pay overloads forward their arguments unchanged to UMGameAgent.pay.
     */
    @Override
    public void pay(double money, double quantity, int bong) {
        UMGameAgent.pay(money, quantity, bong);
    }

    @Override
    public void pay(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, source);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
