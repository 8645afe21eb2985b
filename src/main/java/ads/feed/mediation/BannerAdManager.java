/*
 * Loads and shows banner ads through the MMAdBanner SDK, tracking each ad's banner, container view
 * and cached AdInfo in SparseArrays keyed by AdInfo.getId(). initAdWidth must run first so adWidth
 * is set. loadBanner then posts doLoad, which builds a bottom-centred container, hands it to the
 * host and starts the SDK load. On success the first returned MMBannerAd goes through showBanner
 * to showAd, whose listener forwards clicks, shows, dismissals and render failures to the AdInfo.
 * registerAd, removeAd and releaseAll tear down the shared maps.
 */
package ads.feed.mediation;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.BridgeHost;
import app.ad.stats.AdDailyStats;
import sdk.bridge.runtime.SdkManager;
import app.util.DebugLog;
import app.util.DeviceInfoUtils;
import app.util.IntPair;
import app.util.MainThread;
import ads.sdk.runtime.utils.density.Dimens;
import ads.core.runtime.util.view.ViewRecycler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

public class BannerAdManager {

    /**
     * The smaller of the two screen-size values, set by initAdWidth; doLoad converts it with
     * Dimens.dimenOf to get the banner view width.
     */
    public int adWidth;

    /**
     * Filled by doLoad and emptied by removeAd, releaseAll and registerAd.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<MMAdBanner>();

    /**
     * banner 容器
     */
    public SparseArray<FrameLayout> bannerLayouts = new SparseArray<FrameLayout>();

    /**
     * 缓存广告
     */
    public SparseArray<AdInfo> adInfos = new SparseArray<AdInfo>();

    /**
     * Passed to MainThread.postDelayed in loadBanner as the wait before doLoad runs.
     */
    public int delayMillis = 0;

    public void removeAd(AdInfo adInfo) {
        // Any exception, for example from a null adInfo, is swallowed, so removal is best effort.
        try {
            int adUnitId = adInfo.getId();
            banners.remove(adUnitId);
            FrameLayout frameLayout = bannerLayouts.get(adUnitId);
            // A container is recycled only when doLoad recorded one for this id.
            if (frameLayout != null) {
                ViewRecycler.recycle(frameLayout);
                bannerLayouts.remove(adUnitId);
            }

            adInfos.remove(adUnitId);
        } catch (Exception e) {

        }
    }

    public void destroyAd(AdInfo adInfo) {
        adInfo.destroy();
    }

    /**
     * The listener closes over adInfo, so every callback reports to the ad being shown.
     */
    public final void showAd(final AdInfo adInfo, MMBannerAd mmBannerAd) {

        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                String eventName = StringDecoder.ByteStringDecoder(new byte[]{}, 28);
                String message = StringDecoder2.decode(new byte[]{}, 178);
                DebugLog.debug(eventName, message);
                adInfo.onClicked();
            }

            @Override
            public void onAdShow() {
                adInfo.onShown();
                AdDailyStats.reportAdInfo(adInfo);
                // Each cached entry whose id matches the shown ad is re-registered. With adInfos
                // {5: A} and a shown ad of id 5, registerAd(A) releases all banners, puts A back
                // under key 5 and recycles it; the size is unchanged, so the loop index stays
                // valid.
                for (int i = 0; i < adInfos.size() ; i ++) {
                    int key = adInfos.keyAt(i);
                    AdInfo info = adInfos.get(key);
                    if (info.getId() == adInfo.getId()) {
                        String message = StringDecoder.ByteStringDecoder(new byte[]{}, 73) + key;
                        String eventName = StringDecoder.ByteStringDecoder(new byte[]{}, 27);
                        DebugLog.debug(eventName, message);
                        registerAd(info);
                    }
                }
                // Emptied after every show, so cached entries are re-registered at most once.
                adInfos.clear();
                adInfo.onDisplayed();
            }

            @Override
            public void onAdDismissed() {
                String eventName = StringDecoder2.decode(new byte[]{}, 151);
                String message = StringDecoder2.decode(new byte[]{}, 68);
                DebugLog.debug(eventName, message);
                adInfo.recycle();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                String logTag = StringDecoder.ByteStringDecoder(new byte[]{}, 123);
                String message = StringDecoder2.decode(new byte[]{}, 6);
                DebugLog.logDebug(logTag, message);
                // The error code is sent as a string together with the SDK message, and then the
                // ad is recycled.
                adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 248), "", errorCode + "", errorMessage);
                adInfo.recycle();
            }
        });
    }

    /**
     * Always returns true and ignores args. A size of (1080, 2340) or (2340, 1080) both give
     * adWidth 1080.
     */
    public boolean initAdWidth(String... args) {
        IntPair screenSize = DeviceInfoUtils.getScreenSize(SdkManager.instance().getApplication());
        adWidth = screenSize.getFirst();
        int currentWith = screenSize.getSecond();
        if (adWidth > currentWith) {
            adWidth = currentWith;
        }
        return true;
    }

    public void loadBanner(final AdInfo adInfo, final BridgeHost listener) {
        DebugLog.debug(StringDecoder.ByteStringDecoder(new byte[]{}, 212), StringDecoder.ByteStringDecoder(new byte[]{}, 105));

        // adInfo and listener are captured here and reach doLoad only when the posted Runnable
        // runs.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                doLoad(adInfo, listener);
            }
        }, delayMillis);

    }

    /**
     * Only banners and bannerLayouts are cleared; adInfos is left as it is.
     */
    public void releaseAll() {
        // walk backwards so removing an entry does not skip the next one
        for (int i = banners.size() - 1; i >= 0; i--) {
            int adUnitId = banners.keyAt(i);
            banners.remove(adUnitId);
            FrameLayout frameLayout = bannerLayouts.get(adUnitId);
            if (frameLayout != null) {
                ViewRecycler.recycle(frameLayout);
                bannerLayouts.remove(adUnitId);
            }
        }
    }

    public void doLoad(final AdInfo adInfo, BridgeHost listener) {

        Activity activity = listener.getActivity();

        // Without an activity there is nothing to build views on, so a failure event is reported
        // and nothing is stored.
        if (activity == null) {
            DebugLog.logDebug(StringDecoder.ByteStringDecoder(new byte[]{}, 12), StringDecoder.ByteStringDecoder(new byte[]{}, 153));
            adInfo.reportEvent(StringDecoder.ByteStringDecoder(new byte[]{}, 99), StringDecoder.ByteStringDecoder(new byte[]{}, 252), "", "");
            return;
        }

        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 124));

        MMAdConfig adConfig = new MMAdConfig();

        // The container fills the parent's width, wraps its content and sits bottom-centred. It is
        // attached to the host before the SDK is given it as the banner container.
        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        frameLayout.setLayoutParams(layoutParams);
        listener.attachView(frameLayout, StringDecoder2.decode(new byte[]{}, 151));

        adConfig.supportDeeplink = true;
        // The image size is fixed at 640x100. The view height keeps a 54:360 ratio to the width,
        // multiplied before dividing: a width of 1080 gives 1080*54/360 = 162.
        int imageWidth = adWidth;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = Dimens.dimenOf(activity, imageWidth);
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(frameLayout);
        adConfig.setBannerActivity(activity);
        final MMAdBanner mmAdBanner = new MMAdBanner(activity, adInfo.getAdUnitId());
        // onCreate is called before load.
        mmAdBanner.onCreate();
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String message = StringDecoder.ByteStringDecoder(new byte[]{}, 132) + error.errorCode
                        + StringDecoder.ByteStringDecoder(new byte[]{}, 23) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 221) + error.errorMessage;
                String logTag = StringDecoder2.decode(new byte[]{}, 154);
                DebugLog.logDebug(logTag, message);

                // The error code goes in its own field; the external code and message are joined
                // into the last field.
                adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 36), "", error.errorCode + "",
                        StringDecoder2.decode(new byte[]{}, 69) + error.externalErrorCode + StringDecoder.ByteStringDecoder(new byte[]{}, 62) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // The ad is marked loaded before the type and list checks, so empty or non-banner
                // results count as loaded too.
                adInfo.markLoaded();
                if (AdInfo.TYPE_BANNER.equals(adInfo.getType())) {
                    if (list != null && list.size() > 0) {
                        DebugLog.debug(StringDecoder.ByteStringDecoder(new byte[]{}, 0), StringDecoder.ByteStringDecoder(new byte[]{}, 16));
                        // Only the first returned ad is shown; any others are ignored.
                        MMBannerAd mmBannerAd = list.get(0);
                        showBanner(BannerAdManager.this, adInfo, mmBannerAd);
                    } else {
                        String loadTag = StringDecoder.ByteStringDecoder(new byte[]{}, 116);
                        String message = StringDecoder2.decode(new byte[]{}, 235);
                        DebugLog.logDebug(loadTag, message);
                        adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 198),
                                StringDecoder.ByteStringDecoder(new byte[]{}, 54), "", "");
                    }
                } else {
                    // A non-banner AdInfo is reported as an event and never shown.
                    adInfo.reportEvent(StringDecoder2.decode(new byte[]{}, 89),
                            StringDecoder2.decode(new byte[]{}, 234), "", "");
                }
            }
        });

        // The banner and container are stored after load() returns, keyed by the numeric id rather
        // than the ad unit id.
        banners.put(adInfo.getId(), mmAdBanner);
        bannerLayouts.put(adInfo.getId(), frameLayout);
    }

    /**
     * Static forwarder to showAd, called from the load listener with BannerAdManager.this.
     */
    public static void showBanner(BannerAdManager bannerAdManager, AdInfo adInfo, MMBannerAd mmBannerAd) {
        bannerAdManager.showAd(adInfo, mmBannerAd);
    }

    /**
     * Returns the live adInfos instance, so callers see and change the same map.
     */
    public static SparseArray getAdInfos(BannerAdManager bannerAdManager) {
        return bannerAdManager.adInfos;
    }

    public void registerAd(AdInfo adInfo) {
        // Every banner and container is torn down first; for a non-null ad, it is then cached
        // under its id and recycled.
        releaseAll();
        if (adInfo != null) {
            if (banners.get(adInfo.getId()) != null) {
                banners.remove(adInfo.getId());
            }
            adInfos.put(adInfo.getId(), adInfo);
            adInfo.recycle();
        }
    }
}
