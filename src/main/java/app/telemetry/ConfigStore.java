/*
 * Maps numeric ids to preference keys and persists values through PrefsStore: ids 12 and 23 hold
 * integers, while ids 19 to 22, 24 and 25 hold byte arrays kept as hex text. Each storage key
 * comes from a decoder call chosen separately for each id in each method. Any other id is ignored
 * on save and yields a default value on load.
 */
package app.telemetry;

import android.content.Context;

import com.device.DeviceInfo;

import app.util.PrefsStore;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

/**
 * Stores small integer flags and encoded byte blobs in preferences under
 * decoded keys selected by a numeric id.
 */
public final class ConfigStore {
    /**
     * Persists one small integer flag.
     */
    public static void saveInt(int key, int value) {
        // Only ids 12 and 23 write anything; every other id falls through to default and leaves
        // preferences unchanged.
        switch (key) {
            case 12:
                PrefsStore.putInt(ByteStringDecoder.decode(new byte[0], 45), value);
                break;
            case 23:
                PrefsStore.putInt(ByteStringDecoder.decode(new byte[0], 240), value);
                break;
            default:
                break;
        }
    }

    /** Restores a small integer flag; returns 0 for unknown keys or on any error. */
    public static int loadInt(int key) {
        // Starting at 0 means an unknown id, an absent entry and a caught exception all return 0.
        int value = 0;
        // Any exception thrown while decoding the key or reading the preference is printed and
        // swallowed. The caller then gets 0, because value is only assigned after getInt returns.
        try {
            switch (key) {
                case 12:
                    value = PrefsStore.getInt(ByteStringDecoder.decode(new byte[0], 123), 0);
                    break;
                case 23:
                    value = PrefsStore.getInt(StringDecoder2.decode(new byte[0], 46), 0);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /** Does nothing. */
    public static void init(Context context) {
    }

    /**
     * Stores one blob category as an encoded string.
     */
    public static void saveBytes(int key, byte[] value) {
        // The switch only picks the key. Unknown ids return early from default, so the write below
        // runs only for the six listed ids.
        String storageKey;
        switch (key) {
            case 19:
                storageKey = ByteStringDecoder.decode(new byte[0], 37);
                break;
            case 20:
                storageKey = StringDecoder2.decode(new byte[0], 237);
                break;
            case 21:
                storageKey = ByteStringDecoder.decode(new byte[0], 154);
                break;
            case 22:
                storageKey = StringDecoder2.decode(new byte[0], 226);
                break;
            case 24:
                storageKey = StringDecoder2.decode(new byte[0], 184);
                break;
            case 25:
                storageKey = ByteStringDecoder.decode(new byte[0], 155);
                break;
            default:
                return;
        }
        // PrefsStore stores strings here, so the byte array is turned into hex text with
        // DeviceInfo.bytesToHex before it is written.
        PrefsStore.putString(storageKey, DeviceInfo.bytesToHex(value));
    }

    /** Loads one blob category. Unknown keys return an empty byte array. */
    public static byte[] loadBytes(int key) {
        String storageKey;
        switch (key) {
            case 19:
                storageKey = ByteStringDecoder.decode(new byte[0], 150);
                break;
            case 20:
                storageKey = StringDecoder2.decode(new byte[0], 146);
                break;
            case 21:
                storageKey = StringDecoder2.decode(new byte[0], 77);
                break;
            case 22:
                storageKey = ByteStringDecoder.decode(new byte[0], 178);
                break;
            case 24:
                storageKey = ByteStringDecoder.decode(new byte[0], 133);
                break;
            case 25:
                storageKey = ByteStringDecoder.decode(new byte[0], 185);
                break;
            default:
                // Unknown ids return a new zero-length array rather than null.
                return "".getBytes();
        }
        // The stored hex text, or the "" default when nothing is stored, is converted back to
        // bytes by DeviceInfo.hexToBytes.
        return DeviceInfo.hexToBytes(PrefsStore.getString(storageKey, ""));
    }
}
