/*
 * Reads and writes one string through a shared PrefsStore. The store name and each key are decoded
 * from byte arrays, and the keys are decoded again on every call.
 */
package app.ipc.bind;

import app.device.util.PrefsStore;
import app.strings.StringDecoder2;
import app.strings.ByteStringDecoder;

public class SecureValueStore {
    public static PrefsStore decoder = new PrefsStore(StringDecoder2.decode(new byte[]{}, 157));

    public static String getValue() {
        return decoder.getString(ByteStringDecoder.decode(new byte[]{}, 202), "");
    }

    public static void setValue(String value) {
        decoder.putString(ByteStringDecoder.decode(new byte[]{}, 217), value);
    }
}
