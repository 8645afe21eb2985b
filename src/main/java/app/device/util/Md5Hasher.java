/*
 * Turns a string or byte array into lowercase hex using a MessageDigest whose algorithm name and
 * format pattern are decoded at call time. md5Hex treats null as empty input and delegates to
 * toMd5Hex.
 */
package app.device.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Hasher {

    // Strings decoded at class load; the results are not kept.
    static {
        StringDecoder.decode(new byte[]{}, 0);
        StringDecoder2.decode(new byte[]{-126}, 179);
        StringDecoder2.decode(new byte[]{-120}, 186);
        StringDecoder2.decode(new byte[]{-80}, 131);
        StringDecoder.decode(new byte[]{}, 177);
        StringDecoder2.decode(new byte[]{55}, 2);
        StringDecoder.decode(new byte[]{}, 67);
        StringDecoder2.decode(new byte[]{64}, 119);
        StringDecoder.decode(new byte[]{}, 244);
        StringDecoder.decode(new byte[]{}, 132);
        StringDecoder.decode(new byte[]{}, 158);
        StringDecoder2.decode(new byte[]{47}, 77);
        StringDecoder2.decode(new byte[]{99}, 0);
        StringDecoder2.decode(new byte[]{-27}, 129);
        StringDecoder2.decode(new byte[]{112}, 21);
        StringDecoder.decode(new byte[]{}, 181);
    }

    public static String md5Hex(String value) {
        if (value == null) value = "";
        // getBytes uses the platform default charset, so non-ASCII text hashes according to that
        // encoding.
        return toMd5Hex(value.getBytes());
    }

    public static String toMd5Hex(byte[] data) {
        String hex = "";
        BigInteger integer;
        try {
            MessageDigest digester = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 161));
            digester.update(data);
            // Signum 1 makes the digest bytes read as a non-negative number, so a leading byte of
            // 0x80 or higher does not produce a minus sign.
            integer = new BigInteger(1, digester.digest());
        } catch (Exception ignored) {
            // If the digest cannot be obtained, the still-empty string is returned.
            return hex.toLowerCase();
        }
        String format = StringDecoder.decode(new byte[]{}, 140);
        try {
            // If formatting throws, hex stays empty and the method returns the empty string.
            hex = String.format(format, integer);
        } catch (Exception ignored) {
        }
        return hex.toLowerCase();
    }
}
