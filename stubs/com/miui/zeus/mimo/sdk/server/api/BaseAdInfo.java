// Stand-in for the MiMo ad SDK's ad record (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): the fields the code reads.
package com.miui.zeus.mimo.sdk.server.api;

import java.util.HashMap;
import java.util.List;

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

    public String adPassBack;
    public List<String> clickMonitorUrls;
    public List<String> viewMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;

    public String getAdPassBack() {
        return adPassBack;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }
}
