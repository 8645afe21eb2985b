/*
 * Turns a stored property string into a JSONObject and never returns null: null or empty input, or
 * text that fails to parse, gives a fresh empty object.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * reads the stored property JSON that goes with each event
 */
public class LogoutDialogTask {
    public static JSONObject parseProperty(String property) {
        if (!TextUtils.isEmpty(property)) {
            try {
                return new JSONObject(property);
            } catch (JSONException e) {
                // Bad JSON is logged as a warning under OneTrack-Property, which Logger2 writes
                // even outside debug mode.
                Logger2.w(Logger2.makeTag("Property"), "bad property: " + e.getMessage());
            }
        }
        return new JSONObject();
    }
}
