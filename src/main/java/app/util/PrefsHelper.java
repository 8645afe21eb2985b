/*
 * Static helpers over the application's SharedPreferences: named private files reached through
 * prefs(name), and string maps kept as JSON text in PrefsStore. putMapAsJson writes a map of JSON
 * objects as one JSON string under a key. getJsonMap reads that string back, parses the outer
 * object with parseJsonMap, then parses each inner object again and turns every inner value into
 * text. The named-file calls open their file through the SdkManager application, so that
 * application must be set first.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sdk.bridge.runtime.SdkManager;

// Named preference files and JSON maps kept in the default preferences.
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static SharedPreferences prefs(String name) {
        return SdkManager.instance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString2(String name, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this call already sees the value.
        prefs(name).edit().putString(key, value).apply();
    }

    public static String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static int getInt(String name, String key, int defValue) {
        return prefs(name).getInt(key, defValue);
    }

    // JSON object text -> map of its top-level values; empty on bad text.
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> parseJsonMap(String json) {
        HashMap<String, V> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The cast is unchecked. A caller asking for V = String still gets whatever
                // JSONObject holds, such as Integer or JSONObject, and a wrong type fails only
                // where the value is used.
                map.put(key, (V) object.get(key));
            }
        } catch (JSONException | NullPointerException e) {
            // Malformed or null text is logged, and the empty map is returned instead of an
            // exception.
            DebugLog.e(PrefsHelper.class.getSimpleName(), String.valueOf(e));
        }
        return map;
    }

    public static void putMapAsJson(String key, Map<String, JSONObject> map) {
        PrefsStore.putString(key, new JSONObject(map).toString());
    }

    // Reads back what putMapAsJson stored: each inner object as a string map; null when nothing is stored.
    public static HashMap<String, HashMap<String, String>> getJsonMap(String key) {
        String json = PrefsStore.getString(key, "");
        // "" is the default here, so a missing key and a stored empty string both give null, while
        // a stored "{}" gives an empty map.
        if (json == null || json.isEmpty()) {
            return null;
        }
        HashMap<String, HashMap<String, String>> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : parseJsonMap(json).entrySet()) {
            HashMap<String, String> inner = new HashMap<>();
            // An outer value that is not a JSON object, such as a number, still gets an entry, but
            // with an empty inner map.
            if (entry.getValue() instanceof JSONObject) {
                // The inner object is parsed again from its toString() text. Nested objects or
                // arrays inside it become their JSON text through String.valueOf, so {"a":{"x":1}}
                // gives a -> {x -> "1"}.
                for (Map.Entry<String, Object> value : parseJsonMap(entry.getValue().toString()).entrySet()) {
                    inner.put(value.getKey(), String.valueOf(value.getValue()));
                }
            }
            result.put(entry.getKey(), inner);
        }
        return result;
    }
}
