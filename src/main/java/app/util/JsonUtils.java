/*
 * Reads an int or String from a JSONObject, returning the caller's default when the key is missing
 * or its value cannot be converted.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static int getIntOrDefault(JSONObject json, String key, int defValue) {
        if (json.has(key)) {
            try {
                // getInt also accepts numeric strings such as "5". A non-numeric value throws and
                // falls through to the default.
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public static String getStringOrDefault(JSONObject json, String key, String defValue) {
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}
