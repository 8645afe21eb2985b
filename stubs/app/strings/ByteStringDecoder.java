// Stand-in for the app's hidden-string decoder: hands the bytes back as they are, undecoded.
package app.strings;

import java.nio.charset.StandardCharsets;

public final class ByteStringDecoder {
    private ByteStringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
