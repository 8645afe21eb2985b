/*
 * Reads and writes the floating ball's saved position and its on/off switch in a private
 * SharedPreferences file named mi_float.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 悬浮球位置与开关
 */
public class FloatSettings {
    private static final String FILE = "mi_float";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        // apply writes to disk in the background, but the new values are in memory at once, so a
        // getPosition right after already sees them.
        prefs(context).edit().putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        // With nothing saved, or after clearPosition, both coordinates read as 0, so callers get
        // (0,0) rather than null.
        position.setX(prefs(context).getInt("x", 0));
        position.setY(prefs(context).getInt("y", 0));
        return position;
    }

    public static void clearPosition(Context context) {
        prefs(context).edit().remove("x").remove("y").apply();
    }

    public static boolean isFloatEnabled(Context context) {
        // The switch counts as on when no value was ever stored.
        return prefs(context).getBoolean("enabled", true);
    }
}
