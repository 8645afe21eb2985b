/*
 * Builds an analytics event from a name, plugin id, category and parameters given as JSON text. It
 * stamps the event with the current time and sets its priority from a lookup in ConfigManager2.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;

import org.json.JSONObject;

public class AnalyticsEvent extends Event {

    private static final String unusedTag = null;

    public AnalyticsEvent(String eventName, String pluginId, String category, String params) {
        try {
            setEventName(eventName);
            setPluginId(pluginId);
            setCategory(category);
            setExpireTime(System.currentTimeMillis());
            // params must be valid JSON text; a parse failure jumps to the catch, leaving the
            // earlier fields set but the priority unset.
            setParams(new JSONObject(params));
            setPriority(ConfigManager2.getInstance().getInt(eventName, category, StringDecoder.decode(new byte[]{}, 193), 1));
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 141) + e.toString());
        }
    }
}
