package app.util;

import android.util.Base64;

// Base64 text of bytes and back, for packaged settings and stored ids.
public final class EventTracker {
    private EventTracker() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    // Bytes of the Base64 text; none when the text is not Base64.
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
