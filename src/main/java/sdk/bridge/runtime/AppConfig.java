package sdk.bridge.runtime;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evrifen.EventLogger;

import app.task.TaskExecutor;
import app.http.client.HttpHelper;
import app.http.client.HttpResponse;
import app.util.DebugLog;
import app.util.PrefsStore;
import app.util.UsageTimer;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reporting helpers and a simple background fetch.
 */
public final class AppConfig {
    /** Receives the result of {@link #fetchConfig(String, Callback)}. */
    public interface Callback {
        void onResult(String config);
    }
    public static int currentLevel = -1;
    public static long startTimeMillis;
    public static int activityCount;
    /** Sends a single event using a map pre-populated with one name/value pair. */
    public static void logEventValue(String name, String value) {
        ArrayMap<String, String> params = new ArrayMap<>(1);
        params.put(name, value);
        trackEvent(name, params);
    }


    /**
     * Posts an empty body to the URL in the background and passes the response message
     * to the callback, or an empty string when the status is not 200.
     */
    public static void fetchConfig(final String url, final Callback callback) {
        DebugLog.printDebug(StringDecoder2.decode(new byte[0], 77), StringDecoder2.decode(new byte[0], 2) + url);
        TaskExecutor.instance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpHelper().postString(url, "");
                if (response.getStatusCode() == 200) {
                    DebugLog.printDebug(StringDecoder2.decode(new byte[0], 255), StringDecoder2.decode(new byte[0], 205) + response.getMessage());
                    Callback successCallback = callback;
                    if (successCallback != null) {
                        successCallback.onResult(response.getMessage());
                        return;
                    }
                    return;
                }
                Callback failureCallback = callback;
                if (failureCallback != null) {
                    failureCallback.onResult("");
                }
                DebugLog.printDebug(ByteStringDecoder.decode(new byte[0], 104), ByteStringDecoder.decode(new byte[0], 165));
            }
        });
    }

    /** Sends an event whose single parameter has the event name as both key and value. */
    public static void logEventName(String eventName) {
        logEventValue(eventName, eventName);
    }

    /** Sends an event with a copy of the given params; the flag is not used. */
    public static void sendEvent(String eventName, Map<String, String> params, boolean ordered) {
        HashMap<String, String> eventParams = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }
        DebugLog.printDebug(ByteStringDecoder.decode(new byte[0], 180), ByteStringDecoder.decode(new byte[0], 69) + eventName);
        EventLogger.logEvent(eventName, eventParams);
    }

    /**
     * Reports a level milestone once; levels not above the last reported one are ignored.
     * The event carries the CPU ABI and the time since the first report, capped at
     * 600000 ms and rounded down to 100 ms.
     */
    public static void reportLevel(int level) {
        if (level <= currentLevel) {
            return;
        }
        currentLevel = level;
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
        String eventName = "";
        switch (currentLevel) {
            case 1:
                eventName = ByteStringDecoder.decode(new byte[0], 85);
                break;
            case 2:
                eventName = StringDecoder2.decode(new byte[0], 87);
                break;
            case 3:
                eventName = StringDecoder2.decode(new byte[0], 12);
                break;
                
        }
        if (eventName.length() <= 0) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>(1);
        String cpuAbi = Build.CPU_ABI;
        params.put(ByteStringDecoder.decode(new byte[0], 195), cpuAbi);
        long duration = System.currentTimeMillis() - startTimeMillis;
        if (duration > 600000) {
            duration = 600000;
        } else if (duration < 0) {
            duration = -1;
        } else {
            duration = (duration / 100) * 100;
        }
        params.put(ByteStringDecoder.decode(new byte[0], 132), duration + "");
        if (eventName.equals(StringDecoder2.decode(new byte[0], 180))) {
            trackEvent(StringDecoder2.decode(new byte[0], 125), params);
        }
        trackEvent(eventName, params);
        if (TextUtils.equals(eventName, StringDecoder2.decode(new byte[0], 41)) && PrefsStore.getInt(ByteStringDecoder.decode(new byte[0], 220), 0) == 0) {
            HashMap<String, String> map = new HashMap<>();
            String elapsed = UsageTimer.instance().millisSinceFirstStart() + "";
            map.put(StringDecoder2.decode(new byte[0], 115), elapsed);
            PrefsStore.putInt(ByteStringDecoder.decode(new byte[0], 44), 1);
            trackEvent(StringDecoder2.decode(new byte[0], 133), map);
        }
    }

    /** Sends a map-based event with the flag set to false. */
    public static void trackEvent(String eventName, Map<String, String> params) {
        sendEvent(eventName, params, false);
    }

    public static void setActivityCount(int count) {
        activityCount = count;
        // the first activity marks the start that the level timers count from
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    /** Returns the timestamp captured when the first level event is emitted. */
    public static long getStartTimeMillis() {
        return startTimeMillis;
    }
}
