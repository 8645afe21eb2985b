// Stand-in for the MiMo ad SDK's ad record (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): the fields the code reads.
package com.miui.zeus.mimo.sdk.server.api;

import java.util.HashMap;
import java.util.List;

public class BaseAdInfo {
    // the fields of the ad on show, reported with each show
    public static HashMap<String, String> adInfoMap;

    public String actionUrl;
    public String packageName;
    public long id;
    public String firstAssetUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String templateType;

    public String getTemplateType() {
        return templateType;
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

    // the fields that the install-activation popup record copies
    public String brand;
    public String iconUrl;
    public String deeplink;
    public String validationInfo;
    public String upId;
    public String downloadStartActivityClassName;
    public Parameters parameters;

    public long getId() {
        return id;
    }

    public String getFirstAssetUrl() {
        return firstAssetUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public Parameters getParameters() {
        return parameters;
    }

    // whether an install from this ad shows the activation popup, and when its download started
    public boolean popupActivate;
    public long downloadStartTime;

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }
    // how often a banner of this ad refreshes, and how many times it may
    public long refreshInterval;
    public int circulationMaxTime;

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    // the ad's popup settings, as the server sends them
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }
}
