/*
 * Serializable snapshot of only the app id of a MiAppInfo; a null MiAppInfo gives a null id.
 */
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

public class MiAppEntry implements Serializable {
    private final String appId;

    public MiAppEntry(MiAppInfo appInfo) {
        appId = appInfo == null ? null : appInfo.getAppId();
    }

    public String getAppId() {
        return appId;
    }
}
