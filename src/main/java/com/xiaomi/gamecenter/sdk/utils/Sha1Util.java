/*
 * Returns the SHA-1 of a string in hex through HashUtils.sha1Hex.
 */
package com.xiaomi.gamecenter.sdk.utils;

import app.util.HashUtils;

public class Sha1Util {
    public static String hash(String value) {
        return HashUtils.sha1Hex(value);
    }
}
