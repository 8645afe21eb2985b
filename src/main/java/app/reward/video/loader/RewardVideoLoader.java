/*
 * Loads one reward video ad for a slot, caches its media files locally, and then opens the ad's
 * full-screen activity when show is called. load hands the request to AdRequester, and the first
 * ad returned is processed on a background executor. prepareResources then checks four readiness
 * flags (image, icon, screenshots, video), filling each from the cache or by a download request.
 * ResourceListener updates those flags as downloads finish, and checkAllReady reports success on
 * the main thread once all four are set. A failed image, icon or video download, or a set of
 * screenshot downloads that all fail, ends the load with an error instead.
 */
package app.reward.video.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.error.model.AdErrorInfo;
import ad.report.net.AdLoadListener;
import app.core.AdInfoCache;
import app.ad.listener.AdRequester;
import app.ads.cache.AdCacheManager;
import app.ads.cache.CacheManager;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.ScreenLayoutHelper;
import app.device.util.ThreadPools;
import app.json.model.JsonPayload;
import app.device.util.FileUtils.ApkUtils;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoLoader {

    /**
     * The ad chosen by prepareResources; show, release and the download callbacks all read it, so
     * show does nothing useful until a load has reached resource preparation.
     */
    private BaseAdInfo adInfo;
    private Intent intent;
    private RewardTemplateType templateType;

    /**
     * Created on the first download request and registered with the cache manager, then removed
     * and cleared on full readiness or on a fatal failure, so at most one instance is registered
     * at a time.
     */
    private ResourceListener resourceListener;

    private RewardVideoAd.RewardVideoLoadListener loadListener;
    private CacheManager cacheManager;
    /**
     * Each flag is true once its resource has a local path or is not needed; checkAllReady needs
     * all four to be true.
     */
    private boolean imageReady = false;
    private boolean videoReady = false;
    private boolean iconReady = false;
    private boolean screenshotsReady = false;

    /**
     * For each screenshot URL sent for download, whether it has finished, either by success or by
     * failure; false until its callback arrives.
     */
    private final Map<String, Boolean> screenshotDone = new HashMap<>();
    /**
     * For each screenshot URL sent for download, whether that download succeeded; anyPendingDone
     * reads it once every download has finished.
     */
    private final Map<String, Boolean> screenshotPending = new HashMap<>();
    /**
     * URL to local file path for screenshots already in the cache and for those downloaded since,
     * handed to the ad as a whole.
     */
    private final Map<String, String> screenshotLocalPaths = new HashMap<>();

    public RewardVideoLoader() {
        this.cacheManager = AdCacheManager.getInstance();
    }

    /**
     * An empty map counts as finished, so an ad whose screenshots were all cached, or that has
     * none, is ready at once.
     */
    private boolean allScreenshotsDone() {
        if (this.screenshotDone.isEmpty()) {
            return true;
        }

        for (Map.Entry<String, Boolean> entry : this.screenshotDone.entrySet()) {
            Boolean done = entry.getValue();
            // A null value is treated as finished; only an explicit false keeps the wait going.
            if (done != null && !done) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if at least one download succeeded, or if none were requested. For example,
     * with three downloads where one succeeded and two failed, it returns true and the screenshots
     * go ahead with one downloaded path.
     */
    private boolean anyPendingDone() {
        if (this.screenshotPending.isEmpty()) {
            return true;
        }

        for (Map.Entry<String, Boolean> entry : this.screenshotPending.entrySet()) {
            Boolean done = entry.getValue();
            if (done != null && done) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts a load; the result arrives later through the listener's onAdRequestSuccess, then
     * onAdLoadSuccess or onAdLoadFailed.
     */
    public void load(String slotId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;

        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.value = slotId;
        payload.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                handleLoadedAds(ads);
            }

            @Override
            public void onError(AdErrorInfo error) {
                notifyLoadFailed(error);
            }
        };
        // The request's outcome comes back through the AdLoadListener set as payload.config:
        // onAdsLoaded for results, onError for a failed request.
        AdRequester.getInstance().onResult(payload);
    }

    /**
     * Moves the work off the caller's thread, so cache lookups and resource preparation run on the
     * shared scheduled executor.
     */
    private void handleLoadedAds(List<BaseAdInfo> ads) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list and a null first element both end the load with ERROR_2001.
                if (ads == null || ads.size() == 0) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad is used; any further ads in the list are ignored.
                BaseAdInfo ad = ads.get(0);
                if (ad == null) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                if (loadListener != null) {
                    LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 101));
                    loadListener.onAdRequestSuccess();
                }
                // The template type must be set before prepareResources, which reads it to decide
                // whether the icon and screenshots are needed.
                templateType = RewardTemplateType.typeOf(ad);
                AdInfoCache.put(ad.getId(), ad);
                applyDspWeight(ad);
                prepareResources(ad);
            }
        });
    }

    // Passes the DSP weight on to the load listener through reflection when it is the expected wrapper type.
    private void applyDspWeight(BaseAdInfo ad) {
        if (ad.getDspWeight() == null) {
            LogUtils.debugLine(StringCipher.decode(new byte[]{}, 206), StringCipher.decode(new byte[]{}, 243));
            return;
        }
        try {
            // Only a listener whose class name contains the decoded marker gets the weight; any
            // other listener is skipped quietly.
            if (!loadListener.getClass().toString().contains(StringCipher.decode(new byte[]{}, 124))) {
                return;
            }
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 202));
            Method method = cls.getMethod(StringCipher.decode(new byte[]{}, 18), JSONArray.class);
            method.setAccessible(true);
            // The ad's DSP weight array is passed as the single JSONArray argument; any reflection
            // error is caught and logged.
            method.invoke(loadListener, ad.getDspWeight());
        } catch (Exception e) {
            LogUtils.debugWithError(StringDecoder.decode(new byte[]{}, 181), StringCipher.decode(new byte[]{}, 236), e);
        }
    }

    /**
     * Each resource is either found in the cache and marked ready at once, or requested, in which
     * case ResourceListener marks it ready later. An empty URL counts as ready.
     */
    private void prepareResources(BaseAdInfo ad) {
        this.adInfo = ad;
        String imageUrl = ad.getAssetImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String cachePath = this.cacheManager.getCachePath(imageUrl);
            if (TextUtils.isEmpty(cachePath)) {
                LogUtils.debugAll(StringCipher.decode(new byte[]{}, 183), new Object[0]);
                requestResource(imageUrl);
            } else {
                LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 62), new Object[0]);
                ad.setImgLocalPath(cachePath);
                this.imageReady = true;
            }
        } else {
            this.imageReady = true;
        }
        // The icon is skipped, and marked ready, only when the layout type is excluded and the
        // template does not need the app icon.
        if (!ScreenLayoutHelper.isExcludedType(this.adInfo.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = ad.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = this.cacheManager.getCachePath(iconUrl);
                if (TextUtils.isEmpty(iconPath)) {
                    LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 35), new Object[0]);
                    requestResource(iconUrl);
                } else {
                    LogUtils.debugAll(StringCipher.decode(new byte[]{}, 106), new Object[0]);
                    ad.setIconLocalPath(iconPath);
                    this.iconReady = true;
                }
            } else {
                this.iconReady = true;
            }
        } else {
            this.iconReady = true;
        }
        // Screenshots are needed only for an excluded layout type with TEMPLATE_6 or
        // TEMPLATE_6_HORIZONTAL; in every other case they are marked ready straight away.
        if (!ScreenLayoutHelper.isExcludedType(this.adInfo.getTemplateType()) || (this.templateType != RewardTemplateType.TEMPLATE_6 && this.templateType != RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            this.screenshotsReady = true;
        } else {
            // Clears the three maps so a repeated load on this instance does not mix in entries
            // from an earlier ad.
            this.screenshotPending.clear();
            this.screenshotDone.clear();
            this.screenshotLocalPaths.clear();
            for (String url : ad.getAppScreenshotUrls()) {
                if (!TextUtils.isEmpty(url)) {
                    String cachePath = this.cacheManager.getCachePath(url);
                    if (!TextUtils.isEmpty(cachePath)) {
                        LogUtils.debugAll(StringCipher.decode(new byte[]{}, 189), new Object[0]);
                        this.screenshotLocalPaths.put(url, cachePath);
                    } else {
                        // The URL is entered in both maps as false, so allScreenshotsDone waits
                        // for its callback and anyPendingDone counts it as not yet successful.
                        this.screenshotPending.put(url, false);
                        this.screenshotDone.put(url, false);
                        LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 16), new Object[0]);
                        requestResource(url);
                    }
                }
            }
            if (allScreenshotsDone()) {
                ad.setAppScreenshotsLocalPath(this.screenshotLocalPaths);
                this.screenshotsReady = true;
            }
        }
        // Only video ads need a cached video file; other ads mark the video ready at once.
        if (ad.isVideoAd()) {
            String videoUrl = ad.getVideoUrl();
            String videoPath = this.cacheManager.getCachePath(videoUrl);
            if (TextUtils.isEmpty(videoPath)) {
                LogUtils.debugAll(StringCipher.decode(new byte[]{}, 212), new Object[0]);
                requestResource(videoUrl);
            } else {
                LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 203), new Object[0]);
                ad.setVideoLocalPath(videoPath);
                this.videoReady = true;
            }
        } else {
            this.videoReady = true;
        }
        // Covers the case where every resource was already cached and no download callback will
        // ever arrive.
        checkAllReady();
    }

    /**
     * Registers the shared listener before the first request, so a fast callback is not missed.
     */
    private void requestResource(String url) {
        if (this.resourceListener == null) {
            this.resourceListener = new ResourceListener();
            this.cacheManager.addListener(this.resourceListener);
        }
        this.cacheManager.request(url);
    }

    /**
     * Called after preparation and after each download success, so it returns early until the last
     * flag turns true.
     */
    private void checkAllReady() {
        if (!(this.imageReady && this.videoReady && this.iconReady && this.screenshotsReady)) {
            return;
        }
        if (this.resourceListener != null) {
            this.cacheManager.removeListener(this.resourceListener);
            this.resourceListener = null;
        }
        // Stores a video frame keyed by ad id before success is reported; for an ad without a
        // local video the frame is null.
        ConfigManager.setInstallReceiver().putThumbnail(this.adInfo.getId(), extractVideoFrame());
        postReadyCallback();
    }

    /**
     * Success is always delivered on the main thread, unlike the failures raised directly from
     * load and handleLoadedAds.
     */
    private void postReadyCallback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifySuccess();
            }
        });
    }

    private void notifySuccess() {
        LogUtils.debugLine(StringCipher.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 140));
        if (this.loadListener != null) {
            this.loadListener.onAdLoadSuccess();
        }
    }

    private void postLoadFailed(AdErrorInfo error) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * Called directly from the request and ad-list paths, and through postLoadFailed from the
     * download failure path.
     */
    private void notifyLoadFailed(AdErrorInfo error) {
        String errorMsg = StringDecoder.decode(new byte[]{}, 134) + error.getErrorCode()
                + StringCipher.decode(new byte[]{}, 78) + error.getErrorMessage();
        LogUtils.error(StringCipher.decode(new byte[]{}, 63), errorMsg);
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Drops the interaction listener that show stored under this ad's id; it does nothing before a
     * load has chosen an ad.
     */
    public void release() {
        if (this.adInfo != null) {
            ConfigManager.setInstallReceiver().removeListener(this.adInfo.getId());
        }
    }

    /**
     * Needs a loaded ad and a non-null activity; otherwise it only logs an error. Any exception
     * from the launch is caught and logged, so the caller gets no failure signal.
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (this.adInfo == null || activity == null) {
                LogUtils.error(StringCipher.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 233) + (this.adInfo == null)
                        + StringDecoder.decode(new byte[]{}, 13) + (activity == null));
            } else {
                LogUtils.debugLine(StringCipher.decode(new byte[]{}, 43), StringCipher.decode(new byte[]{}, 18));
                this.adInfo.setLaunchActivity(activity);
                AdInfoCache.put(this.adInfo.getId(), this.adInfo);
                prepareIntent(activity);
                // The interaction listener is stored by ad id, which the reward activity receives
                // through the intent extra; it is replaced only when a different listener is
                // passed.
                if (ConfigManager.setInstallReceiver().getListener(this.adInfo.getId()) != listener) {
                    ConfigManager.setInstallReceiver().putListener(this.adInfo.getId(), listener);
                }
                activity.startActivity(this.intent);
            }
        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 190), StringCipher.decode(new byte[]{}, 176), e);
        }
    }

    /**
     * Excluded layout types open RewardVideoAdActivityNew and all others open
     * RewardVideoAdActivity; both receive the ad id as a long extra.
     */
    private void prepareIntent(Activity activity) {
        Intent intent;
        if (ScreenLayoutHelper.isExcludedType(this.adInfo.getTemplateType())) {
            intent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            intent = new Intent(activity, RewardVideoAdActivity.class);
        }
        this.intent = intent;
        long adInfoId = this.adInfo.getId();
        this.intent.putExtra(StringCipher.decode(new byte[]{}, 241), adInfoId);
    }

    // Grabs the frame at the end of the cached video to use as a thumbnail.
    private Bitmap extractVideoFrame() {
        Bitmap frame = null;
        String videoPath = this.adInfo.getVideoLocalPath();
        // Returns null when no local video file exists, which is the case for ads that are not
        // video ads.
        if (!ApkUtils.exists(videoPath)) {
            return null;
        }
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Stays 0 when the duration is missing or not numeric, so the first sync frame is
            // taken instead.
            long millis = 0;
            try {
                millis = Long.parseLong(duration);
            } catch (Exception ignored) {
            }
            // The duration in milliseconds is multiplied by 1000 because getFrameAtTime takes
            // microseconds: for example, 15000 ms becomes 15,000,000 µs. OPTION_CLOSEST_SYNC picks
            // the nearest key frame to that time.
            frame = mediaMetadataRetriever.getFrameAtTime(millis * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 90), StringCipher.decode(new byte[]{}, 24));
            mediaMetadataRetriever.release();
        } catch (Exception ignored) {
        }
        return frame;
    }

    /**
     * Matches each finished URL against the current ad's resources and updates the matching flag
     * and local path.
     */
    class ResourceListener implements CacheManager.Listener {
        ResourceListener() {
        }

        @Override
        public void onSuccess(String resource) {
            LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 45), new Object[0]);
            if (adInfo != null) {
                // URLs are checked in order: image, icon, video, then screenshots. If the icon URL
                // equals the image URL, only imageReady is set by this callback.
                if (TextUtils.equals(resource, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(cacheManager.getCachePath(resource));
                } else if (TextUtils.equals(resource, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(cacheManager.getCachePath(resource));
                } else if (TextUtils.equals(resource, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.getCachePath(resource));
                } else if (screenshotDone.containsKey(resource)) {
                    screenshotDone.put(resource, true);
                    screenshotPending.put(resource, true);
                    screenshotLocalPaths.put(resource, cacheManager.getCachePath(resource));
                    if (allScreenshotsDone()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            // Runs even when the URL matched nothing, so it is harmless for callbacks about other
            // ads' resources.
            checkAllReady();
        }

        @Override
        public void onFailure(String resource) {
            String msg = StringDecoder.decode(new byte[]{}, 62) + resource;
            LogUtils.error(StringCipher.decode(new byte[]{}, 73), msg);
            if (adInfo != null) {
                if (TextUtils.equals(resource, adInfo.getAssetImageUrl())) {
                    imageReady = false;
                } else if (TextUtils.equals(resource, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(resource, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotDone.containsKey(resource)) {
                    // A failed screenshot still counts as finished so the wait can end; it is
                    // marked as not successful.
                    screenshotDone.put(resource, true);
                    screenshotPending.put(resource, false);
                    if (allScreenshotsDone()) {
                        // Once all screenshot downloads are finished, the screenshots are ready if
                        // at least one succeeded. If all failed, screenshotsReady becomes false
                        // and the check below fails the load.
                        screenshotsReady = anyPendingDone();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                        checkAllReady();
                    }
                }
            }
            if (adInfo != null) {
                // A failed image, video or icon is fatal, as is a screenshot set that finished
                // with no success; a single screenshot failure while others are still pending is
                // not fatal.
                if (TextUtils.equals(resource, adInfo.getAssetImageUrl())
                        || TextUtils.equals(resource, adInfo.getVideoUrl())
                        || TextUtils.equals(resource, adInfo.getIconUrl())
                        || (allScreenshotsDone() && !screenshotsReady)) {
                    postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                    // Stops listening after reporting failure, so later callbacks for this load
                    // are not delivered here.
                    cacheManager.removeListener(this);
                    resourceListener = null;
                }
            }
        }
    }
}
