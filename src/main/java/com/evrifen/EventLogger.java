/*
 * Sends named events through the AnalyticsSdk singleton, using the application from SdkManager.
 * Each method catches any Throwable and prints its stack trace, so a reporting failure never
 * reaches the caller.
 */
package com.evrifen;

import android.text.TextUtils;

import com.c.zte.AnalyticsSdk;
import com.sdk.config.RemoteConfig;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import sdk.bridge.runtime.SdkManager;

import java.util.HashMap;
import java.util.Map;

public final class EventLogger {

    private static boolean enabled;

    private EventLogger() {
    }


    /**
     * Turns each value into text by string concatenation, so a null value is sent as "null". For
     * example, {"level": 3} goes out as {"level": "3"}. A null map sends the event with an empty
     * parameter map.
     */
    public static void logEventWithParams(String eventName, Map<String, Object> map) {
        try {
            HashMap<String, String> params = new HashMap<>();
            if (map != null) {
                for (String key : map.keySet()) {
                    Object value = map.get(key);
                    params.put(key, value + "");
                }
            }
            AnalyticsSdk.getInstance().event(SdkManager.instance().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes params to the SDK as given, with no conversion or null check.
     */
    public static void logEvent(String eventName, HashMap<String, String> params) {
        try {
            AnalyticsSdk.getInstance().event(SdkManager.instance().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void logEventWithConfig(String eventName) {
        try {
            // Only this one event carries remote config values; any failure drops the event
            if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 197))) {
                // Four keys, each filled by RemoteConfig.getRemoteValue with its own lookup key; a
                // repeated key would overwrite the earlier value.
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 22), RemoteConfig.getRemoteValue(StringDecoder2.decode(new byte[]{}, 237)));
                params.put(StringDecoder2.decode(new byte[]{}, 130), RemoteConfig.getRemoteValue(StringDecoder.decode(new byte[]{}, 89)));
                params.put(StringDecoder2.decode(new byte[]{}, 59), RemoteConfig.getRemoteValue(StringDecoder2.decode(new byte[]{}, 95)));
                params.put(StringDecoder2.decode(new byte[]{}, 182), RemoteConfig.getRemoteValue(StringDecoder.decode(new byte[]{}, 106)));
                AnalyticsSdk.getInstance().event(SdkManager.instance().getApplication(), eventName, params);
            } else {
                // Every other event name goes out through the overload that takes no parameters.
                AnalyticsSdk.getInstance().event(SdkManager.instance().getApplication(), eventName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling this static method is enough to initialize the class; the copied flag is not read
     * again.
     */
    public static void warmUp() {
        boolean enabled = EventLogger.enabled;
    }

}
