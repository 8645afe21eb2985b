package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Data codec for values carried in URLs and stored JSON: URL-safe Base64 of the UTF-8 text.
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    // Hidden-string stand-in, as in app.strings: the bytes come back as they are, undecoded.
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
