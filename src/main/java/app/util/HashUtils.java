/*
 * Text is encoded as UTF-8 before hashing, and each digest is returned as lower-case hex, so MD5
 * gives 32 characters and SHA-1 gives 40.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Hex digests of text, and bytes as hex.
public final class HashUtils {
    private HashUtils() {
    }

    public static String md5Hex(String text) {
        return hex("MD5", text);
    }

    public static String sha1Hex(String text) {
        return hex("SHA-1", text);
    }

    public static String hex(String algorithm, String text) {
        return hex(algorithm, text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hex(String algorithm, byte[] data) {
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and SHA-1, so only other algorithm names passed to
            // hex reach this line. They surface as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Two lower-case hex digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Writes the high nibble, then the low nibble. The & 0xf mask drops sign extension, so
            // byte -1 gives "ff", and forDigit writes lower-case letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
