/*
 * Encrypts and decrypts bytes with a raw symmetric key, with string wrappers that convert through
 * Base64 or hex. Keys given as strings are turned into bytes with the platform default charset,
 * and hex input is parsed by hexToBytes. Cipher failures are logged and turned into null instead
 * of exceptions, and the decrypting wrappers pass that null on as a null string. The static
 * keyGenerator is set up once for 128-bit keys, and generateKey relies on that setup having
 * succeeded. hashSortedChars combines AsymmetricCrypto.defaultText with DigestUtils to hash a
 * character-sorted string.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCrypto {
    private static KeyGenerator keyGenerator;
    private static final String reservedText;
    private static final String auxiliaryText;
    private static final String spareText;

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Returns null on any failure; the second log line records the data and key lengths.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 163));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 5));
            cipher.init(2, keySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 160), e);
            Logger2.error(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 227) + data.length + StringDecoder2.decode(new byte[]{}, 148) + key.length);
            return null;
        }
    }

    /**
     * Two hex digits make one byte as high*16+low, e.g. "7f" → 7*16+15 = 127 and "ff" → 255 cast
     * to -1. An odd length drops the last digit ("3fa" → one byte 0x3f), null or "" returns null,
     * and a non-hex character throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex != null && hex.length() >= 1) {
            byte[] bytes = new byte[hex.length() / 2];

            for (int i = 0; i < hex.length() / 2; i++) {
                bytes[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16) * 16 + Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16));
            }

            return bytes;
        } else {
            return null;
        }
    }

    public static String decryptFromBase64(String encoded, String key) {
        // Flag 10 is NO_PADDING | NO_WRAP (2 + 8), the same flags encryptToBase64 uses; the
        // plaintext is decoded with the platform default charset.
        byte[] decrypted = decryptWithStringKey(Base64.decode(encoded, 10), key);
        return decrypted == null ? null : new String(decrypted);
    }

    private static byte[] encryptStringToBytes(String data, String key) {
        // Data and key both use the platform default charset, so the key length in bytes depends
        // on its characters; a length the cipher rejects ends in null from encrypt.
        return encrypt(data.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] encrypted = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 235));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 204));
            cipher.init(1, keySpec);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(StringDecoder2.decode(new byte[]{}, 116)), StringDecoder2.decode(new byte[]{}, 46), e);
        }
        return encrypted;
    }

    private static byte[] decryptWithStringKey(byte[] data, String key) {
        byte[] decrypted = null;
        try {
            byte[] keyBytes = stringToBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 157));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 224));
            cipher.init(2, keySpec);
            decrypted = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(StringDecoder.decode(new byte[]{}, 213)), StringDecoder2.decode(new byte[]{}, 230), e);
        }
        return decrypted;
    }

    private static byte[] stringToBytes(String text) {
        return text == null ? null : text.getBytes();
    }

    public static String decryptHex(String hex, String key) {
        // hexToBytes runs before the try in decryptWithStringKey, so malformed hex throws from
        // here instead of returning null.
        byte[] decrypted = decryptWithStringKey(hexToBytes(hex), key);

        String result;
        result = decrypted == null ? null : new String(decrypted);

        return result;
    }

    public static String encryptToBase64(String data, String key) {
        return Base64.encodeToString(encryptStringToBytes(data, key), 10);
    }

    public static String encryptToHex(String data, String key) {
        return IoUtils.bytesToHex(encryptStringToBytes(data, key));
    }

    /**
     * Appends defaultText, puts the characters in ascending order, then hashes with
     * digestStringToHex, so the result does not depend on the order of the input characters;
     * returns "" on failure.
     */
    public static String hashSortedChars(String text) {
        String result = "";

        try {
            String combined = text + AsymmetricCrypto.defaultText;
            char[] chars = combined.toCharArray();
            int length = chars.length;
            // Reorders the characters by swapping before they are hashed.
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char swap = chars[i];
                        chars[i] = chars[j];
                        chars[j] = swap;
                    }
                }
            }
            result = DigestUtils.digestStringToHex(new String(chars));
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 62), "" + StringDecoder.decode(new byte[]{}, 186));
        }
        return result;
    }

    static {
        try {
            // The generator is set up once for 128-bit keys; if this fails the error is only
            // logged and keyGenerator stays unset.
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 243));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(StringDecoder2.decode(new byte[]{}, 52)), StringDecoder.decode(new byte[]{}, 85), e);
        }
        reservedText = StringDecoder.decode(new byte[]{}, 120);
        auxiliaryText = StringDecoder.decode(new byte[]{}, 255);
        spareText = StringDecoder.decode(new byte[]{}, 39);
    }
}
