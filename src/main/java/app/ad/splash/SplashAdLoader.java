/*
 * Loads one splash ad and shows it in a container. requestAd clears the container on the main
 * thread, stores the listener and passes a payload holding the request id and a load callback to
 * the shared requester. A result goes to onAdsLoaded, which takes the first ad. loadImage then
 * uses a cached image path or waits for the cache to download the image through an
 * AssetImageCallback. Once the image is local, showAd reports the load and hands the ad to the
 * view. Each failure path ends in notifyFailure, and showAd and notifyFailure read the container
 * and adListener that requestAd sets.
 */
package app.ad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.report.net.AdLoadListener;
import app.ads.cache.AdCacheManager;
import app.ads.cache.CacheManager;
import app.ad.listener.AdRequester;
import app.json.model.JsonPayload;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import ad.error.model.AdErrorInfo;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.util.List;

public class SplashAdLoader {


    public ViewGroup container;
    public SplashAd.SplashAdListener adListener;
    public SplashAdView videoCallback = new SplashAdView();
    public CacheManager imageCache = AdCacheManager.getInstance();
    public AssetImageCallback imageCallback;


    public void start() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 177), TextDecoder.decode(new byte[]{}, 230));

        // Releases whatever the view is holding; the null check guards against the public field
        // being cleared from outside.
        if (videoCallback != null) {
            videoCallback.release();
        }
    }

    public final void onAdsLoaded(List<BaseAdInfo> adsv) {
        // A null or empty list counts as a failure with ERROR_2001, so the listener always hears
        // back even when nothing was returned.
        if (adsv == null || adsv.size() == 0) {
            notifyFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
        } else {
            // Only the first ad is used; any further ads in the list are ignored.
            loadImage(adsv.get(0));
        }
    }

    public final void handleFailure(AdErrorInfo errorInfo) {
        notifyFailure(errorInfo);
    }

    public final void loadImage(BaseAdInfo ads) {
        // load using cache manager
        String imageUrl = ads.getAssetImageUrl();
        String cachePath = imageCache.getCachePath(imageUrl);
        // A non-empty cache path means the image is already on disk, so the ad can be shown at
        // once without a download.
        if (!TextUtils.isEmpty(cachePath)) {
            LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 191), new Object[0]);
            ads.setImgLocalPath(cachePath);
            showAd(ads);
        } else {
            LogUtils.debugAll(TextDecoder.decode(new byte[]{}, 125), new Object[0]);
            // The listener is registered before the request is made, so a result reported while
            // request runs still reaches it.
            AssetImageCallback callback = new AssetImageCallback(ads);
            imageCache.addListener(callback);
            imageCache.request(imageUrl);
        }
    }

    public final void showAd(BaseAdInfo ads) {
        // onAdLoaded fires before the view receives the ad; with no listener the ad is still
        // shown.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        videoCallback.showAd(ads,container, adListener);
    }

    public final void notifyFailure(AdErrorInfo errorInfo) {
        // The log message joins the error code and the error message, and the same two values are
        // forwarded to the listener.
        String message = TextDecoder.decode(new byte[]{}, 139) + errorInfo.getErrorCode()
                + TextDecoder.decode(new byte[]{}, 80) + errorInfo.getErrorMessage();
        LogUtils.error(TextDecoder.decode(new byte[]{}, 207), message);

        if (adListener != null) {
            adListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    // image loading callback
    public class AssetImageCallback implements CacheManager.Listener {
        public BaseAdInfo adInfo;

        public AssetImageCallback(BaseAdInfo ads) {
            this.adInfo = ads;
        }

        @Override
        public void onSuccess(String imageUrl) {
            LogUtils.debugAll(TextDecoder.decode(new byte[]{}, 27), new Object[0]);
            // Results for other URLs are ignored, and in that case this callback stays registered
            // and keeps waiting for its own image.
            if (adInfo != null && TextUtils.equals(imageUrl, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageCache.getCachePath(imageUrl));
                showAd(adInfo);
                // Unregistering after the match means a later download of the same URL does not
                // show the ad a second time.
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onFailure(String imageUrl) {
            String message = TextDecoder.decode(new byte[]{}, 70) + imageUrl;
            LogUtils.error(TextDecoder.decode(new byte[]{}, 102), message);
            if (adInfo != null && TextUtils.equals(imageUrl, adInfo.getAssetImageUrl())) {
                // A failed image download is reported as ERROR_3000 rather than with the cache's
                // own details.
                handleFailure(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }

    public void requestAd(ViewGroup container, String requestId, SplashAd.SplashAdListener adListener) {
        LogUtils.debugAll(TextDecoder.decode(new byte[]{}, 37), new Object[0]);
        this.container = container;
        // The removal is posted to the main thread, so it may run after requestAd has returned,
        // and it reads the container field at that later time.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        });
        this.adListener = adListener;
        // The payload carries version 1, the caller's request id as its value, and the callback
        // that routes results back into this loader.
        JsonPayload config = new JsonPayload();
        config.version = 1;
        config.value = requestId;
        config.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 230), TextDecoder.decode(new byte[]{}, 18));
                SplashAdLoader.this.onAdsLoaded(ads);
            }

            @Override
            public void onError(AdErrorInfo errorInfo) {
                String message = StringDecoder.decode(new byte[]{}, 191) + errorInfo.getErrorCode();
                LogUtils.error(TextDecoder.decode(new byte[]{}, 185), message);
                SplashAdLoader.this.notifyFailure(errorInfo);
            }
        };
        AdRequester.getInstance().onResult(config);
    }
}
