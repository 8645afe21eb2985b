/*
 * Turns text into URL-safe Base64 of its UTF-8 bytes, on one line and with = padding kept.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SocketTouch {
    // 标识上传前的编码
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
