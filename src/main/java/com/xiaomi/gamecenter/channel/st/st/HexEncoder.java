/*
 * Thin wrapper that turns a byte array into hexadecimal text via HashUtils.
 */
package com.xiaomi.gamecenter.channel.st.st;

import app.util.HashUtils;

public class HexEncoder {
    public static String toHex(byte[] data) {
        return HashUtils.toHex(data);
    }
}
