/*
 * Keeps one shared log listener that receives lines passed to BYFJOnRsOHkVn, and declares static
 * entry points that are implemented in native code.
 */
package com.calvivik;

import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class thtogx {

    /**
     * Static, so every caller shares it; each setLogListener call replaces it, and it stays null
     * until the first call.
     */
    private static LogListener logListener;

    // Forwards a log line to the registered listener
    public static void BYFJOnRsOHkVn(int level, String tag, String msg) {
        // With no listener set, the given level, tag and msg are dropped, and one fixed
        // error-level entry with decoded tag and text goes to the Android log instead.
        if (logListener != null) {
            logListener.onLog(level, tag, msg);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 52));
        }
    }

    /**
     * Passing null brings back the Android-log fallback in BYFJOnRsOHkVn.
     */
    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }


    public static native void BFYRgO(int value);

    public static native void FCxOOnAGhwWgMbM(int first, int second);

    public static native void GqqG(String excType, String loc, String bloc, String obj);

    public static native void OAyTqQ();

    public static native void TKPMAR();

    public static native void TSVShEnQ();

    public static native void ZSWldvUTTb(int key, float value);

    public static native void ZWeQElDchZhQhBl(int first, int second);

    public static native void aRnBVEjq();

    public static native void rWjFSWXodmMevF();

    public static native void tvlAeFkIe(int value);


    /**
     * Receives level, tag and msg unchanged from BYFJOnRsOHkVn.
     */
    public interface LogListener {
        void onLog(int level, String tag, String msg);
    }
}
