/*
 * Builds one batch event from a JSON payload and expands the ids it carries into a list of
 * EventRecords. The constructor copies name, plugin id and category, stamps the current time,
 * stores the full JSON as params, looks up a priority in ConfigManager2 with TYPE_PRIMARY as the
 * default, then parses the id array from an inner object and removes that array. Any exception
 * during construction is logged, and every step after the failing one is skipped.
 */
package com.xiaomi.onetrack.storage.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends Event {
    private static final String logTag = null;
    /**
     * Null until parseEvents finds at least one non-empty id, so getEvents returns null for a
     * batch without ids or after a failed parse.
     */
    private List<EventRecord> events = null;

    public EventBatch(String eventName, String category, String pluginId, String json) {
        try {
            setEventName(eventName);
            setPluginId(pluginId);
            setCategory(category);
            // The current time stored here is later copied into each record's timestamp.
            setExpireTime(System.currentTimeMillis());
            JSONObject fullJson = new JSONObject(json);
            // getJSONObject throws when the key is absent, which skips params, priority and
            // parsing.
            JSONObject innerJson = fullJson.getJSONObject(StringDecoder.decode(new byte[]{}, 187));
            setParams(fullJson);
            setPriority(
                    ConfigManager2.getInstance().getInt(
                            eventName,
                            pluginId,
                            StringDecoder.decode(new byte[]{}, 229),
                            EventRecord.TYPE_PRIMARY
                    )
            );
            // Order matters: parsing must read the id array before removeBatchField deletes it
            // from the same object.
            parseEvents(innerJson);
            removeBatchField(innerJson);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 212) + e.toString());
        }
    }

    private void removeBatchField(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has(Event.EventKeys.KEY_EXTRA)) {
            json.remove(Event.EventKeys.KEY_EXTRA);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    public void parseEvents(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray eventIds = json.optJSONArray(Event.EventKeys.KEY_EXTRA);
            if (eventIds != null && eventIds.length() > 0) {
                List<EventRecord> records = new ArrayList<>();
                for (int i = 0; i < eventIds.length(); i++) {
                    String optString = eventIds.optString(i);
                    // optString yields an empty string for null entries, so those are skipped and
                    // the list can be shorter than the array.
                    if (!TextUtils.isEmpty(optString)) {
                        // Ids that contain one marker but not another get a random UUID suffix, so
                        // repeated ids in a batch end up distinct; which separator is used depends
                        // on a third marker.
                        if (optString.contains(StringDecoder2.decode(new byte[]{}, 149)) && !optString.contains(StringDecoder.decode(new byte[]{}, 106))) {
                            if (optString.contains(StringDecoder2.decode(new byte[]{}, 86))) {
                                optString = optString + StringDecoder.decode(new byte[]{}, 74) + UUID.randomUUID().toString();
                            } else {
                                optString = optString + StringDecoder2.decode(new byte[]{}, 103) + UUID.randomUUID().toString();
                            }
                        }
                        EventRecord eventRecord = new EventRecord();
                        // Fields map across names: batch event name becomes record category,
                        // plugin id becomes extra, the stamped time becomes timestamp, and batch
                        // category becomes action.
                        eventRecord.setCategory(getEventName());
                        eventRecord.setExtra(getPluginId());
                        eventRecord.setTimestamp(getExpireTime());
                        eventRecord.setAction(getCategory());
                        eventRecord.setEventId(optString);
                        records.add(eventRecord);
                    }
                }
                this.events = records;
            }
        } catch (Throwable e) {
            Logger2.w(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 33) + e.getMessage());
        }
    }
}
