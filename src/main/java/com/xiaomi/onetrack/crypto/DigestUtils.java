/*
 * Hashes strings and byte arrays with three digest algorithms obtained through getDigest, plus a
 * separate path that prints a digest through BigInteger. The string variants encode the text with
 * a named charset, digest the bytes, then hex-encode them with the lowercase table through
 * encodeHex. getDigest turns an unknown algorithm into an unchecked RuntimeException, so callers
 * need no checked handling. A new MessageDigest is obtained on each call, so no digest state is
 * shared between calls or threads.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final char[] lowerHexDigits;
    private static final char[] upperHexDigits;
    private static final String reservedText;

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * A null text or an unsupported charset name reaches the digest as null bytes.
     */
    public static byte[] digestStringPrimary(String text) {
        return digestPrimary(getBytesWithCharset(text, StringDecoder.decode(new byte[]{}, 59)));
    }

    public static String digestStringHexPrimary(String text) {
        // true selects the lowercase digit table.
        return toHexString(digestStringPrimary(text), true);
    }

    public static String digestStringHexTertiary(String text) {
        return toHexString(digestStringTertiary(text), true);
    }

    public static String digestStringHexSecondary(String text) {
        return toHexString(digestStringSecondary(text), true);
    }

    public static byte[] digestStringSecondary(String text) {
        return digestSecondary(getBytesWithCharset(text, StringDecoder2.decode(new byte[]{}, 152)));
    }

    public static byte[] digestStringTertiary(String text) {
        return getTertiaryDigest().digest(getBytesWithCharset(text, StringDecoder.decode(new byte[]{}, 116)));
    }

    public static String digestStringToHex(String text) {
        // Null or empty text returns "" without hashing; otherwise the bytes come from the
        // platform default charset.
        return TextUtils.isEmpty(text) ? "" : digestBytesToHex(text.getBytes());
    }

    public static String digestPrimaryHex(byte[] data) {
        return toHexString(digestPrimary(data), true);
    }

    private static MessageDigest getTertiaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 54));
    }

    public static String digestSecondaryHex(byte[] data) {
        return toHexString(digestSecondary(data), true);
    }

    public static String digestBytesToHex(byte[] data) {
        String result = "";
        try {
            if (data != null) {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 19));
                digest.update(data);
                // Signum 1 keeps the number positive whatever the top bit of the digest; leading
                // zero bytes vanish in the number, so any fixed width has to come from the format
                // pattern.
                BigInteger value = new BigInteger(1, digest.digest());
                result = String.format(StringDecoder2.decode(new byte[]{}, 244), value);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 26) + e);
        }
        // Null data or any failure yields "".
        return result.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 174));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 134));
    }

    public static byte[] digestSecondary(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    public static byte[] digestPrimary(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    public static String toHexString(byte[] data, boolean lowerCase) {
        return new String(encodeHex(data, lowerCase ? lowerHexDigits : upperHexDigits));
    }

    /**
     * Each byte becomes two digits, high nibble first; byte 0xA7 (-89) gives (0xF0 & b) >>> 4 = 10
     * → 'a' and 0x0F & b = 7 → '7'. Masking before shifting keeps a negative byte from
     * sign-extending into an index out of range.
     */
    private static char[] encodeHex(byte[] data, char[] digits) {
        int length = data.length;
        // Two output characters per input byte.
        char[] out = new char[length << 1];
        int index = 0;

        for (int outIndex = 0; index < length; ++index) {
            out[outIndex++] = digits[(240 & data[index]) >>> 4];
            out[outIndex++] = digits[15 & data[index]];
        }

        return out;
    }

    /**
     * Returns null for null text or an unsupported charset name instead of throwing.
     */
    private static byte[] getBytesWithCharset(String text, String charsetName) {
        if (text == null) {
            return null;
        } else {
            try {
                return text.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }

    static {
        lowerHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        upperHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        reservedText = StringDecoder2.decode(new byte[]{}, 11);
    }
}
