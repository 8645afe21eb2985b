/*
 * A callback pair for a request: success carries no data, and failure carries a string code.
 */
package com.xiaomi.gamecenter.sdk.notice;

public abstract class RequestListener {
    public abstract void onSuccess();

    public abstract void onFailure(String code);
}
