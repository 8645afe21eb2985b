// Stand-in for the MiMo ad SDK's ad record (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): the fields the code reads.
package com.miui.zeus.mimo.sdk.server.api;

import java.util.HashMap;

public class BaseAdInfo {
    // the fields of the ad on show, reported with each show
    public static HashMap<String, String> adInfoMap;

    public String actionUrl;
    public String packageName;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
