// Stand-in for the MiMo ad SDK's ad record (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): the fields the code reads.
package com.miui.zeus.mimo.sdk.server.api;

import java.util.HashMap;
import java.util.List;

public class BaseAdInfo {
    // the fields of the ad on show, reported with each show
    public static HashMap<String, String> adInfoMap = new HashMap<>();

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

    // the ad's creative and app fields, and the local copies of its assets once cached
    public String summary;
    public String buttonName;
    public String adMark;
    public String assetImageUrl;
    public String videoUrl;
    public String imgLocalPath;
    public String videoLocalPath;
    public String iconLocalPath;
    public String templateAppName;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public String bannerText;
    public String h5Template;
    public String launchActivity;
    public org.json.JSONArray dspWeight;
    public java.util.List<String> appScreenshotUrls = new java.util.ArrayList<>();
    public java.util.Map<String, String> appScreenshotsLocalPath;
    public boolean videoAd;
    public boolean useAppElements;
    public boolean rewardAutoSkip;
    public int skipMode;
    public long refreshInterval;
    public int circulationMaxTime;

    public String getSummary() {
        return summary;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        return adMark;
    }

    public String getAssetImageUrl() {
        return assetImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String path) {
        imgLocalPath = path;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String path) {
        videoLocalPath = path;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String path) {
        iconLocalPath = path;
    }

    public void setAppScreenshotsLocalPath(java.util.Map<String, String> paths) {
        appScreenshotsLocalPath = paths;
    }

    public Iterable<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public String getTemplateAppName() {
        return templateAppName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getH5Template() {
        return h5Template;
    }

    public org.json.JSONArray getDspWeight() {
        return dspWeight;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    // the activity the ad was shown from, by name
    public void setLaunchActivity(String name) {
        launchActivity = name;
    }

    public void setLaunchActivity(android.app.Activity activity) {
        launchActivity = activity == null ? null : activity.getClass().getName();
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long interval) {
        refreshInterval = interval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int max) {
        circulationMaxTime = max;
    }

    // the ad's skip mode, or the default when the server set none
    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        return adInfo == null || adInfo.skipMode <= 0 ? defaultMode : adInfo.skipMode;
    }

    // the skip button shows once skipAfterSeconds have played, or once the caller says the skip time is reached
    public boolean isShowSkipButton(long positionMs, long durationMs, long skipAfterSeconds, boolean reached) {
        return reached || positionMs >= skipAfterSeconds * 1000L || positionMs >= durationMs;
    }

    // as above, at the earlier of the two skip times
    public boolean isShowSkipButton(long positionMs, long durationMs, long skipAfterSeconds, long maxSkipSeconds, boolean reached) {
        return isShowSkipButton(positionMs, durationMs, Math.min(skipAfterSeconds, maxSkipSeconds), reached);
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

    public void setDownloadStartTime(long time) {
        downloadStartTime = time;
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
