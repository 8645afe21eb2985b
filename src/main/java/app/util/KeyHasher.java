/*
 * Turns strings into hexadecimal digests with MessageDigest, using two encoders. hashToHex formats
 * each byte in lowercase through integer bit operations. digestToHex goes through bytesToHex and
 * byteToHex, which look digits up in the HEX_DIGITS table. Both hash the input's platform-default
 * encoding.
 */
package app.util;

import java.security.MessageDigest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class KeyHasher {

    /**
     * Indexed by values 0 to 15, so it needs exactly sixteen entries.
     */
    public static final String[] HEX_DIGITS = { StringDecoder2.decode( new byte[]{}, 129), StringDecoder.decodeString( new byte[]{}, 145), StringDecoder2.decode( new byte[]{}, 255), StringDecoder2.decode( new byte[]{}, 49), StringDecoder2.decode( new byte[]{}, 167), StringDecoder2.decode( new byte[]{}, 98), StringDecoder.decodeString( new byte[]{}, 157), StringDecoder.decodeString( new byte[]{}, 75), StringDecoder.decodeString( new byte[]{}, 129), StringDecoder.decodeString( new byte[]{}, 117), StringDecoder.decodeString( new byte[]{}, 239), StringDecoder2.decode( new byte[]{}, 160), StringDecoder.decodeString( new byte[]{}, 132), StringDecoder.decodeString( new byte[]{}, 132), StringDecoder.decodeString( new byte[]{}, 142), StringDecoder.decodeString( new byte[]{}, 201)};

    public static String hashToHex(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance( StringDecoder2.decode( new byte[]{-87, -19, -40}, 228)).digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with -256 sets the upper 24 bits, so toHexString always yields eight
                // characters and substring(6) keeps the last two. For example, byte 0x0A becomes
                // ffffff0a and then "0a".
                sb.append(Integer.toHexString((b & 255) | -256).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String byteToHex(byte b) {
        int i = b;
        if (i < 0) {
            // Maps signed bytes to 0..255. For example, -1 becomes 255, giving high 15 and low 15,
            // so HEX_DIGITS[15] appears twice.
            i += 256;
        }
        int high = i / 16;
        int low = i % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

    public static String digestToHex(String str) {
        String result = null;
        try {
            result = new String(str);
            result = bytesToHex(MessageDigest.getInstance( StringDecoder2.decode( new byte[]{}, 169)).digest(result.getBytes()));
        } catch (Exception ignored) {
            // on failure the copied input is returned
        }
        // A null input throws at the copy, so null is returned.
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }
}
