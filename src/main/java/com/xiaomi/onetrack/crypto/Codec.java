package com.xiaomi.onetrack.crypto;

import android.provider.Settings;
import android.util.Base64;

import com.xiaomi.onetrack.context.AppContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Base64 and the local key that encrypts what the SDK keeps on the device
 */
public class Codec {
    private static byte[] key;

    // fixed per app and device, so stored data stays readable across starts
    public static synchronized byte[] getKey() {
        if (key == null) {
            try {
                String seed = AppContext.getPackageName()
                        + Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                key = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return key;
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeToBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
