// Stand-in for the app's hidden-string decoder: hands the bytes back as they are, undecoded.
package app.strings;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] data, int key) {
        return decode(data, key);
    }

    public static String decrypt(byte[] data, int key) {
        return decode(data, key);
    }

    public static String ByteStringDecoder(byte[] data, int key) {
        return decode(data, key);
    }
}
