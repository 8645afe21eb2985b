/*
 * Checked exception that carries only a message and no cause.
 */
package com.xiaomi.gamecenter.channel.st.qw;

public class ApkException extends Exception {
    public ApkException(String message) {
        super(message);
    }
}
