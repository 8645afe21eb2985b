// Stand-in for the MiMo ad SDK's ad record (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): the fields the code reads.
package com.miui.zeus.mimo.sdk.server.api;

public class BaseAdInfo {
    public String actionUrl;
    public String packageName;
    public long id;
    public String firstAssetUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getId() {
        return id;
    }

    public String getFirstAssetUrl() {
        return firstAssetUrl;
    }
}
