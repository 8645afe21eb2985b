/*
 * Provides RSA public-key encryption: encryptWithBuiltInKey uses a key embedded as an encoded
 * string, while encryptWithKey uses X.509 key bytes passed in by the caller. Both turn the key
 * into an RSAPublicKey through KeyFactory and an X509EncodedKeySpec, encrypt with a single doFinal
 * call, and on any exception log it and return null instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static final String reservedA = null;
    private static final String reservedB = null;
    private static final String reservedC = null;
    private static final String reservedD = null;
    private static final String reservedE = null;

    //使用内置公钥加密
    public static byte[] encryptWithBuiltInKey(byte[] bytes) throws Exception {
        byte[] result = null;
        try {
            // The embedded key string is decoded to bytes inside loadPublicKey.
            RSAPublicKey publicKey = loadPublicKey(StringDecoder2.decode(new byte[]{}, 139));
            // This cipher is requested from a named provider, unlike encryptWithKey, which uses
            // the platform default.
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 115));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // A single doFinal call means the input must fit into one RSA block for the key's
            // size.
            result = cipher.doFinal(bytes);
            return result;
        } catch (Exception e) {
            Logger2.logError(Logger2.formatTag(StringDecoder.decode(new byte[]{}, 97)), StringDecoder2.decode(new byte[]{}, 144), e);
            // Returns null on failure even though the method declares that it throws.
            return result;
        }
    }

    /**
     * keyBytes must be a DER-encoded X.509 SubjectPublicKeyInfo, or generatePublic throws.
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 199)).generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] encryptWithKey(byte[] keyBytes, byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(keyBytes);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 124));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 182), e);
        }
        // Null when parsing the key or encrypting fails.
        return result;
    }

    //加载内置公钥
    private static RSAPublicKey loadPublicKey(String keyString) throws Exception {
        KeyFactory keyFactory;

        // On API 28 and later the KeyFactory is taken without a provider name; older versions
        // request it from a named provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 248));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 190));
        }
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(Codec.decodeToBytes(keyString)));
    }

}
