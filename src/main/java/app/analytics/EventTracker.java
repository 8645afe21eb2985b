/*
 * Counts analytics events in preferences and forwards some of them to a registered listener,
 * through one lazily created shared tracker. dispatchEvent is the entry point. For one specific
 * decoded action with a non-null map, it runs both counters, then calls the listener only if that
 * action is in eventNames. Until setListener and setEventNames supply values, both fields stay
 * null and only counting happens.
 */
package app.analytics;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.DebugLog;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTracker {

    public static EventTracker instance;

    public static EventTracker getInstance() {
        if(instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public AnalyticsEvents.EventListener listener;
    public ArrayList<String> eventNames;

    // Increments a per-event counter stored in preferences.
    public final void recordEvent(HashMap<String, String> map) {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 150) + map);
        String name = map.get(StringDecoder.decode(new byte[]{}, 62));
        // A missing counter starts at 0, so the first event stores 1; a null name is appended as
        // the text "null".
        int value = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 252) + name, 0);
        value++;
        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 131) + name, value);
    }

    // Increments the counter only when the event carries a usable value.
    public final void recordValidEvent(HashMap<String, String> map) {
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 255) + map);
        String name = map.get(StringDecoder2.decode(new byte[]{}, 22));
        String eventValue = map.get(StringDecoder2.decode(new byte[]{}, 213));
        // Null, empty and one specific decoded value are not counted.
        if (!TextUtils.isEmpty(eventValue) && !StringDecoder.decode(new byte[]{}, 70).equals(eventValue)) {
            int value = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 64) + name, 0);
            value++;
            PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 102) + name, value);
        }
    }

    public void setListener(AnalyticsEvents.EventListener listener) {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 106) + listener);
        // Null is ignored, so a listener once set cannot be cleared here.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setEventNames(ArrayList<String> names) {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 143) + names);
        // Null or empty lists are ignored and any earlier list is kept; the given list itself is
        // stored.
        if (names != null && names.size() > 0) {
            this.eventNames = names;
        }
    }
    public void dispatchEvent(String action, HashMap<String, String> map) {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 102) + action + StringDecoder.decode(new byte[]{}, 202) + map);
        if (StringDecoder2.decode(new byte[]{}, 150).equals(action) && map != null) {
            recordEvent(map);
            recordValidEvent(map);

            // Because action already equals the decoded string, this only checks whether that
            // string is listed.
            if (eventNames != null && eventNames.contains(action)) {
                if (listener != null) {
                    listener.onEvent(action, map);
                }
            }
        }
    }

}
