/*
 * An immutable pair of a string code and an int type for a notice, and toString prints both for
 * logging.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

public class NoticeConfig {
    private final String code;
    private final int type;

    public NoticeConfig(String code, int type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "NoticeConfig{code=" + code + ", type=" + type + "}";
    }
}
