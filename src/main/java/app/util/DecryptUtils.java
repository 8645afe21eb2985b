/*
 * Decrypts Base64 text with a symmetric cipher whose key and IV both come from a string padded or
 * cut to 16 bytes. decryptBase64 decodes the text and passes the bytes to decrypt, which builds
 * the key through toKeyBytes, then turns the plaintext into a String. Failures end as null from
 * decrypt or as an empty string from decryptBase64.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 解密工具
 */
public class DecryptUtils {

    /**
     * Only toKeyBytes uses this, to encode the key string.
     */
    public static Charset charset = Charset.forName( StringDecoder.decodeString( new byte[]{}, 121));

    static {
        StringDecoder.decodeString( new byte[]{}, 223);
        StringDecoder2.decode( new byte[]{}, 113);
    }

    /**
     * 将原始密钥转换为KEY
     *
     * @param keyStr 原始密钥
     * @return 16字节密钥，不足部分以'0'补齐
     */
    public static byte[] toKeyBytes(String keyStr) {
        byte[] bs = keyStr.getBytes(charset);
        byte[] bytes = new byte[16];
        // Example: the key "abc" gives bytes 61 62 63 followed by thirteen 0x30 bytes. A key
        // longer than 16 bytes is cut to its first 16.
        for (int i = 0; i < 16; i++) {
            if (bs.length > i) {
                bytes[i] = bs[i];
            } else {
                bytes[i] = 0x30;
            }
        }
        return bytes;
    }

    /**
     * 解密，偏移向量与密钥相同
     *
     * @param data   对象数据
     * @param keyStr 密钥
     * @return 解密后对象
     */
    public static byte[] decrypt(byte[] data, String keyStr) {
        try {
            byte[] keybytes = toKeyBytes(keyStr);
            SecretKeySpec spec = new SecretKeySpec(keybytes,  StringDecoder.decodeString( new byte[]{}, 248));
            Cipher cipher = Cipher.getInstance( StringDecoder.decodeString( new byte[]{}, 34));
            IvParameterSpec iv = new IvParameterSpec(keybytes);
            cipher.init(Cipher.DECRYPT_MODE, spec, iv);
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String decryptBase64(String encryptedData, String encryptKey) {
        if (TextUtils.isEmpty(encryptedData)) {
            return "";
        }
        String decryptedData = "";
        try {
            // 解码成字节流
            byte[] bytes = Base64.decode(encryptedData.getBytes(), Base64.NO_WRAP);
            if (bytes != null) {
                // 解密
                byte[] decryptBytes = decrypt(bytes, encryptKey);
                // 转换成字符串
                if (decryptBytes != null) {
                    decryptedData = new String(decryptBytes);
                }
            }
        } catch (Exception e) {
            // 解密失败时返回空字符串
        }
        return decryptedData;
    }
}
