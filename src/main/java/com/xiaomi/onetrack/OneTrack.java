/*
 * Entry point for tracking. createInstance sets up the app context, event store, queue, receivers,
 * config fetching and upload scheduler, then returns an instance bound to one Configuration. track
 * drops events while tracking is disabled globally or this instance lacks privacy consent;
 * otherwise it builds the event JSON on HandlerExecutor and enqueues it in EventStore. The static
 * switches for disabling, debug, test mode and network access apply to every instance.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.context.ReceiverManager;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.event.AnalyticsEvent;
import com.xiaomi.onetrack.state.StateChecker;
import com.xiaomi.onetrack.storage.EventQueue;
import com.xiaomi.onetrack.storage.event.EventBatch;
import com.xiaomi.onetrack.storage.executor.HandlerExecutor;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionType;

import app.strings.StringDecoder;

import org.json.JSONObject;

import java.util.Map;

/**
 * 打点入口
 */
public class OneTrack {

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    public enum Mode {
        APP("app"), SDK("sdk");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    /**
     * Static and volatile: one setDisable(true) call stops track on every instance, and calls from
     * any thread see the new value.
     */
    private static volatile boolean disabled = false;

    private final Configuration configuration;
    /**
     * Starts false, so track does nothing until setCustomPrivacyPolicyAccepted(true) is called on
     * this instance.
     */
    private volatile boolean privacyPolicyAccepted = false;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        // Changes StateChecker's shared active flag, affecting all instances.
        StateChecker.setActive(enable);
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        // AppContext.init runs first, so everything set up after it that reads AppContext already
        // sees the context and app id.
        AppContext.init(context, configuration.getAppId());
        EventStore.init(context);
        EventQueue.init(context);
        ReceiverManager.init(context);
        ConfigManager.startConfigFetch();
        UploadScheduler.getInstance();
        return new OneTrack(configuration);
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    public static void setDebugMode(boolean debug) {
        Logger2.debugEnabled = debug;
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public static void setTestMode(boolean test) {
        Logger2.isDebug = test;
    }

    // builds the event off the caller's thread: the device ids may need blocking service calls
    public void track(final String eventName, final Map<String, Object> params) {
        // Checked on the caller's thread, so an event refused here is never built or stored, even
        // if consent is given later.
        if (disabled || !privacyPolicyAccepted) {
            return;
        }
        // The params map is read only when the task runs, so a caller who changes the map after
        // track returns can change what is sent.
        HandlerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception while building or storing is caught and logged here, so a failure
                // ends only this event and never reaches the executor.
                try {
                    JSONObject json = Event.buildEvent(eventName, configuration, null, SessionType.NORMAL, false, false);
                    // Params holding the KEY_EXTRA key take a separate path: the whole map is
                    // nested under one key and the event is queued as an EventBatch instead of an
                    // AnalyticsEvent.
                    if (params != null && params.containsKey(Event.EventKeys.KEY_EXTRA)) {
                        // an ad event with its monitor urls: the batch keeps each url as a record of its own
                        json.put(StringDecoder.decode(new byte[]{}, 187), new JSONObject(params));
                        // Returns right after queuing, so these params are never also merged key
                        // by key into the top level.
                        EventStore.getInstance().enqueueEvent(new EventBatch(eventName, AppContext.getPackageName(),
                                configuration.getPluginId(), json.toString()));
                        return;
                    }
                    if (params != null) {
                        // Each param goes to the top level of the event JSON, and JSONObject.put
                        // overwrites any field the builder already set under the same key.
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            json.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Event event = new AnalyticsEvent(eventName, configuration.getPluginId(),
                            AppContext.getPackageName(), json.toString());
                    EventStore.getInstance().enqueueEvent(event);
                } catch (Exception e) {
                    // Logs under the OneTrack tag with the event name, so a failing event can be
                    // identified.
                    Logger2.e(Logger2.makeTag("OneTrack"), "track " + eventName, e);
                }
            }
        });
    }
}
