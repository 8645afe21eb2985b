/*
 * Models one tracked event and assembles the JSON header that goes with events. An Event carries
 * timestamp, name, category, plugin id, priority, params and expire time, filled through setters
 * on a blank instance or through the nested Builder, and isValid decides whether it is complete
 * enough to use. The static buildEvent, buildEventDetailed and buildEventFromApi methods return a
 * fresh JSONObject on each call, reading the shared application context, device info, session
 * manager and preferences. Events not in the foreground get extra identity, session, plugin,
 * app-version and config-version fields, while the remaining keys are written in every case.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.LogoutDialogTask;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.SessionType;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    /**
     * Key names for the header object, each produced by a decoder call when this nested class
     * initialises; the fields are public static and not final, so any code can replace a key at
     * run time.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME       = StringDecoder.decode(new byte[]{}, 91);
        public static String KEY_IMEI             = StringDecoder.decode(new byte[]{}, 90);
        public static String KEY_OAID             = StringDecoder2.decode(new byte[]{}, 131);
        public static String KEY_DEVICE_MODEL     = StringDecoder2.decode(new byte[]{}, 89);
        public static String KEY_RECOMMEND_ID     = StringDecoder.decode(new byte[]{}, 177);
        public static String KEY_APP_KEY          = StringDecoder.decode(new byte[]{}, 42);
        public static String KEY_SESSION_ID       = StringDecoder.decode(new byte[]{}, 165);
        public static String KEY_OS_VERSION       = StringDecoder2.decode(new byte[]{},
                57);
        public static String KEY_DEVICE_TYPE      = StringDecoder.decode(new byte[]{}, 203);
        public static String KEY_SDK_VERSION      = StringDecoder2.decode(new byte[]{},
                207);
        public static String KEY_REGION           = StringDecoder.decode(new byte[]{}, 122);
        public static String KEY_LOCALE           = StringDecoder2.decode(new byte[]{}, 139);
        public static String KEY_NETWORK_TYPE     = StringDecoder.decode(new byte[]{}, 227);
        public static String KEY_APP_ID            = StringDecoder2.decode(new byte[]{}, 213);
        public static String KEY_PROCESS_NAME     = StringDecoder2.decode(new byte[]{},
                147);
        public static String KEY_SDK_CHANNEL      = StringDecoder2.decode(new byte[]{},
                92);
        public static String KEY_CHANNEL          = StringDecoder2.decode(new byte[]{},
                147);
        public static String KEY_TIMESTAMP        = StringDecoder.decode(new byte[]{}, 221);
        public static String KEY_UPTIME           = StringDecoder2.decode(new byte[]{},
                152);
        public static String KEY_DEVICE_INFO      = StringDecoder.decode(new byte[]{}, 189);
        public static String KEY_MODEL_INFO       = StringDecoder.decode(new byte[]{}, 174);
        public static String KEY_PLUGIN_ID        = StringDecoder.decode(new byte[]{}, 192);
        public static String KEY_EVENT_TYPE        = StringDecoder.decode(new byte[]{}, 140);
        public static String KEY_APP_PACKAGE        = StringDecoder.decode(new byte[]{},
                245);
        public static String KEY_APP_VERSION        = StringDecoder2.decode(new byte[]{}, 101);
        public static String KEY_CONFIG_VERSION    = StringDecoder2.decode(new byte[]{},
                112);
        public static String KEY_MODE              = StringDecoder.decode(new byte[]{}, 191);
        public static String KEY_PROPERTY          = StringDecoder2.decode(new byte[]{}, 236);
        public static String KEY_DEBUG             = StringDecoder2.decode(new byte[]{}, 114);
        public static String KEY_SESSION_TYPE      = StringDecoder.decode(new byte[]{}, 53);
        public static String KEY_SERIAL    = StringDecoder2.decode(new byte[]{}, 239);
        public static String KEY_AD_EVENT          = StringDecoder2.decode(new byte[]{}, 31);
        public static String KEY_FOREGROUND    = StringDecoder.decode(new byte[]{}, 227);
        public static String KEY_EXTRA     = StringDecoder2.decode(new byte[]{}, 242);
        public static String KEY_CHANNEL_TYPE          = StringDecoder.decode(new byte[]{}, 44);
    }

    private static final String TAG = null;

    /**
     * Three distinct int codes; nothing in this class checks priority against them, so setPriority
     * accepts any int.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_PRIORITY = 2;

    /**
     * Instance fields stay at Java defaults (0 or null) until a setter or the Builder assigns
     * them.
     */
    private long timestamp;
    private String eventName;
    private String category;
    private String pluginId;
    private int priority;
    private JSONObject params;
    private long expireTime;

    /**
     * A blank event has null params, name and category, so isValid returns false until setParams,
     * setEventName and setCategory have been called.
     */
    public Event() {

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventName(String name) {
        this.eventName = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    /**
     * Delegates with an empty plugin id; putPluginId treats that as absent and writes
     * configuration.getPluginId() instead, so headers built here never carry a per-event plugin
     * id.
     */
    public static JSONObject buildEvent(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, SessionType sessionType, boolean isForeground, boolean isAdEvent) throws JSONException {
        return buildEventDetailed(eventName, configuration, eventHook, "", sessionType, isForeground, isAdEvent);
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Copies every Builder field; params is assigned by reference, so later changes to the
     * JSONObject handed to the Builder are seen by this event and by any other Event built from
     * the same Builder.
     */
    private Event(Builder builder) {
        this.timestamp = builder.timestamp;
        this.eventName = builder.eventName;
        this.category = builder.category;
        this.pluginId = builder.pluginId;
        this.priority = builder.priority;
        this.params = builder.params;
        this.expireTime = builder.expireTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getCategory(){
        return this.category;
    }

    public String getPluginId() {
        return this.pluginId;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getParams(){
        return this.params;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public boolean isValid() {
        // An event is valid only if params holds both required keys and event name and category are non-empty
        try {
            if (this.params == null
                    || !this.params.has(StringDecoder2.decode(new byte[]{}, 196))
                    || !this.params.has(StringDecoder.decode(new byte[]{}, 216))
                    || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(category)) {
                return false;
            }
        } catch (Exception e) {
            // Any exception thrown while checking is logged and counts as invalid rather than
            // propagating to the caller.
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 42), e);
            return false;
        }
        return true;
    }

    /**
     * Fluent builder mirroring Event's fields; each setter returns this so calls chain, and unset
     * fields keep Java defaults.
     */
    public static class Builder {
        private long timestamp;
        private String eventName;
        private String category;
        private String pluginId;
        private int priority;
        private JSONObject params;
        private long expireTime;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        /**
         * Performs no validation, so a built Event may still fail isValid; the Builder can be
         * reused, and each build yields a separate Event that shares the same params reference.
         */
        public Event build() {
            return new Event(this);
        }
    }

    /**
     * Builds the header for a named event. Calls with isForeground false first add identity
     * fields, session id, plugin id, app package and version, and config version; every call then
     * adds OS, device, SDK, region, locale, network, process, timestamp, uptime, model, event
     * type, app id, channel, mode, property, session type, serial and foreground keys.
     * configuration and sessionType must be non-null, since their methods are called
     * unconditionally.
     */
    public static JSONObject buildEventDetailed(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, SessionType sessionType, boolean isForeground,  boolean isAdEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppContext.getContext();

        object.put(EventKeys.KEY_EVENT_NAME, eventName);

        if (!isForeground) {
            // add IMEI or recommend ID
            boolean isInternational = DeviceInfo.hasInternationalSetting() ? DeviceInfo.isInternational() : configuration.isInternational();
            // A device-level international setting wins over the configuration: if
            // DeviceInfo.hasInternationalSetting() is true, its isInternational() decides,
            // otherwise configuration.isInternational() does. International events get only a
            // GAID-based recommend id, and only when the hook marks the name as a recommend event
            // and the id is non-empty; all others get IMEI and OAID.
            if (isInternational) {
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String recommendTrackId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendTrackId)) {
                        object.put(EventKeys.KEY_RECOMMEND_ID, recommendTrackId);
                    }
                }
            } else {
                String imei = DeviceUtil.getPrimaryImei(context);
                // org.json's put removes the key when the value is null, so a null IMEI leaves no
                // entry rather than a JSON null.
                object.put(EventKeys.KEY_IMEI, imei);
                object.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }

            // add session id
            object.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());

            // add configuration
            putPluginId(object, configuration, pluginId);

            // Package and version come from preferences, not from the context argument, which
            // addAppVersion does not read.
            addAppVersion(object, context);

            object.put(EventKeys.KEY_CONFIG_VERSION, DeviceInfo.getConfigVersion());
        }

        object.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getRomVersion());
        object.put(EventKeys.KEY_DEVICE_TYPE, DeviceUtil.getFormFactor(context));
        object.put(EventKeys.KEY_SDK_VERSION, StringDecoder2.decode(new byte[]{}, 127));
        object.put(EventKeys.KEY_REGION, DeviceInfo.getRegion());
        object.put(EventKeys.KEY_LOCALE, DeviceInfo.getLocale());
        object.put(EventKeys.KEY_NETWORK_TYPE, DeviceInfo.getNetworkType());
        object.put(EventKeys.KEY_PROCESS_NAME, AppContext.getProcessName());
        // Stamped with the wall clock at build time, unlike buildEventFromApi, which keeps the
        // ApiEvent's own timestamp.
        object.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis());
        object.put(EventKeys.KEY_UPTIME, DeviceInfo.getUptime());
        object.put(EventKeys.KEY_DEVICE_INFO, NetworkUtils.getNetworkType(context).toString());
        object.put(EventKeys.KEY_MODEL_INFO, DeviceInfo.getModelInfo());
        object.put(EventKeys.KEY_EVENT_TYPE, StringDecoder.decode(new byte[]{}, 206));
        // The ad flag selects the app id: true writes configuration.getAdEventAppId(), false
        // writes getAppId(); the flag itself is written on the next line.
        object.put(EventKeys.KEY_APP_ID, isAdEvent ? configuration.getAdEventAppId() : configuration.getAppId());
        object.put(EventKeys.KEY_AD_EVENT, isAdEvent);
        object.put(EventKeys.KEY_SDK_CHANNEL, AppContext.getSdkChannel());
        // A null or empty configured channel falls back to a fixed decoded default.
        String channel = !TextUtils.isEmpty(configuration.getChannel())
                ? configuration.getChannel() : StringDecoder.decode(new byte[]{}, 143);
        object.put(EventKeys.KEY_CHANNEL, channel);

        // A null configuration mode falls back to OneTrack.Mode.APP before getType() is read, so
        // the mode key is always written.
        String mode = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(EventKeys.KEY_MODE, mode);

        object.put(EventKeys.KEY_PROPERTY, LogoutDialogTask.parseProperty(PrefsUtil.getProperty()));

        // The debug key is only ever written as true; outside debug logging it is absent rather
        // than false.
        if (Logger2.isDebug) {
            object.put(EventKeys.KEY_DEBUG, true);
        }
        object.put(EventKeys.KEY_SESSION_TYPE, sessionType.getValue());

        object.put(EventKeys.KEY_SERIAL, DeviceUtil.getSerialNumber(context));
        object.put(EventKeys.KEY_FOREGROUND, isForeground);

        return object;
    }

    /**
     * Builds the same header as buildEventDetailed, but sourced from an ApiEvent: its name,
     * timestamp, app id and channel, plus its app package and version when both are non-empty,
     * replace the preference and configuration values. Plugin id always comes from the
     * configuration, the ad flag is recorded without changing which app id is used, and a
     * channel-type key is added at the end.
     */
    public static JSONObject buildEventFromApi(ApiEvent event, Configuration configuration,OneTrack.IEventHook eventHook, SessionType sessionType, boolean isForeground, boolean isAdEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppContext.getContext();

        object.put(EventKeys.KEY_EVENT_NAME, event.getEventName());

        if (!isForeground) {
            // add IMEI or recommend ID
            boolean isInternational = DeviceInfo.hasInternationalSetting() ? DeviceInfo.isInternational() : configuration.isInternational();
            if (isInternational) {
                if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String recommendTrackId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendTrackId)) {
                        object.put(EventKeys.KEY_RECOMMEND_ID, recommendTrackId);
                    }
                }
            } else {
                String imei = DeviceUtil.getPrimaryImei(context);
                object.put(EventKeys.KEY_IMEI, imei);
                object.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }

            // add session id
            object.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());

            // add configuration
            object.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // Package and version are written as a pair or not at all; if either is empty, both
            // are skipped.
            if (!TextUtils.isEmpty(event.getAppPackage()) && !TextUtils.isEmpty(event.getAppVersion())) {
                object.put(EventKeys.KEY_APP_PACKAGE, event.getAppPackage());
                object.put(EventKeys.KEY_APP_VERSION, event.getAppVersion());
            }
            object.put(EventKeys.KEY_CONFIG_VERSION, DeviceInfo.getConfigVersion());
        }

        object.put(EventKeys.KEY_AD_EVENT, isAdEvent);
        object.put(EventKeys.KEY_OS_VERSION, DeviceUtil.getRomVersion());
        object.put(EventKeys.KEY_DEVICE_TYPE, DeviceUtil.getFormFactor(context));
        object.put(EventKeys.KEY_SDK_VERSION, StringDecoder.decode(new byte[]{}, 232));
        object.put(EventKeys.KEY_REGION, DeviceInfo.getRegion());
        object.put(EventKeys.KEY_LOCALE, DeviceInfo.getLocale());
        object.put(EventKeys.KEY_NETWORK_TYPE, DeviceInfo.getNetworkType());
        object.put(EventKeys.KEY_PROCESS_NAME, AppContext.getProcessName());
        // Uses the event's own timestamp, so the header shows when the ApiEvent was stamped, not
        // when this method runs.
        object.put(EventKeys.KEY_TIMESTAMP, event.getTimestamp());
        object.put(EventKeys.KEY_UPTIME, DeviceInfo.getUptime());
        object.put(EventKeys.KEY_DEVICE_INFO, NetworkUtils.getNetworkType(context).toString());
        object.put(EventKeys.KEY_MODEL_INFO, DeviceInfo.getModelInfo());
        object.put(EventKeys.KEY_EVENT_TYPE, StringDecoder.decode(new byte[]{}, 159));
        // The app id comes from the event even when isAdEvent is true, unlike buildEventDetailed.
        object.put(EventKeys.KEY_APP_ID, event.getAppId());
        object.put(EventKeys.KEY_SDK_CHANNEL, AppContext.getSdkChannel());
        // An empty event channel falls back to a fixed decoded default, independent of the
        // configuration's channel.
        String channel = !TextUtils.isEmpty(event.getChannel())
                ? event.getChannel() : StringDecoder.decode(new byte[]{}, 230);
        object.put(EventKeys.KEY_CHANNEL, channel);

        String mode = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(EventKeys.KEY_MODE, mode);

        object.put(EventKeys.KEY_PROPERTY, LogoutDialogTask.parseProperty(PrefsUtil.getProperty()));

        if (Logger2.isDebug) {
            object.put(EventKeys.KEY_DEBUG, true);
        }
        object.put(EventKeys.KEY_SESSION_TYPE, sessionType.getValue());

        object.put(EventKeys.KEY_SERIAL, DeviceUtil.getSerialNumber(context));
        object.put(EventKeys.KEY_FOREGROUND, isForeground);
        object.put(EventKeys.KEY_CHANNEL_TYPE, StringDecoder.decode(new byte[]{}, 79));

        return object;
    }

    /**
     * Both the saved package and version must be non-empty, otherwise neither key is written,
     * which keeps the pair consistent.
     */
    private static void addAppVersion(JSONObject object, Context context) throws JSONException {
        String appPkg = PrefsUtil.getAppPackage();
        String appVer = PrefsUtil.getAppVersion();
        if (!TextUtils.isEmpty(appPkg) && !TextUtils.isEmpty(appVer)) {
            object.put(EventKeys.KEY_APP_PACKAGE, appPkg);
            object.put(EventKeys.KEY_APP_VERSION, appVer);
        }
    }

    /**
     * A per-event plugin id wins over the configured one. For example, buildEvent passes an empty
     * pluginId, so configuration.getPluginId() is written; a null pluginId does the same, while a
     * non-empty value is written as given.
     */
    private static void putPluginId(JSONObject object, Configuration configuration, String pluginId) throws JSONException {

        // pluginId is from event
        if (!TextUtils.isEmpty(pluginId)) {
            object.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            // pluginId is from configuration
            object.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }
}
