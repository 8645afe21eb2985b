/*
 * Loads and shows full-screen interstitial ads through the MMAd mediation SDK and reports each
 * ad's lifecycle back to its AdInfo. loadAd builds a config from the active activity and the
 * splash page index. On success it stores the loaded ad in the shared ads map under the AdInfo id.
 * showAd later looks up that entry, attaches an interaction listener and shows the ad after a
 * short delay. Closing or a render failure removes the entry and destroys the ad, and releaseAd
 * and removeAd destroy it on request, so loadAd must succeed for an id before showAd has anything
 * to show.
 */
package ads.feed.mediation;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager;
import ad.mediation.manager.BridgeHost;
import app.ad.stats.AdDailyStats;
import app.config.parser.SplashConfig;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;
import app.util.DebugLog;
import app.util.MainThread;
import sdk.bridge.runtime.SdkManager;

public class NtpClient {
    /**
     * Keyed by AdInfo id; filled only by a successful load callback and emptied on close, render
     * failure or removeAd.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * One flag for the whole object rather than per ad; it is reset before each show and set once
     * the SDK reports the ad on screen, and the close handler reads it to decide on the reward.
     */
    public boolean shown;

    public void showAd(final AdInfo adInfo, final BridgeHost bridgeHost) {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 3) + adInfo.getId());
        // Read before the activity check; null means no load has succeeded for this id, or its
        // entry was already removed.
        final MMFullScreenInterstitialAd ad = ads.get(adInfo.getId());

        // Without an activity the ad cannot be shown, so the failure is reported and the stored ad
        // stays in the map.
        if (bridgeHost.getActivity() == null) {
            DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 58), ByteStringDecoder.decode(new byte[]{}, 10));
            adInfo.reportFailure(StringDecoder2.decode(new byte[]{}, 64), ByteStringDecoder.decode(new byte[]{}, 181), "", "");
            return;
        }

            if (ad != null && bridgeHost.getActivity() != null) {
                // Reset here so a true value left over from an earlier show cannot grant a reward
                // for this one.
                shown = false;
                ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 160) + adInfo.getId());
                        shown = true;
                        adInfo.markShown();

                        AdDailyStats.reportAdInfo(adInfo);
                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // 广告关闭回调，用户关闭广告后调用
                        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 56));

                        // A close that arrives without an onAdShown for this show leaves shown
                        // false, so no reward is granted.
                        if (shown) {
                            adInfo.grantReward();
                        }

                        adInfo.markClosed();
                        // The entry is removed and the ad destroyed, so the same id needs a fresh
                        // loadAd before it can be shown again.
                        ads.remove(adInfo.getId());
                        mmFullScreenInterstitialAd.onDestroy();
                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                        // 广告渲染失败回调，调用时，广告渲染失败，不能正常展示给用户
                        DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 3) + i + ByteStringDecoder.decode(new byte[]{}, 47) + s);
                        // The numeric SDK code is passed as a string and the SDK message
                        // unchanged.
                        adInfo.reportFailure(ByteStringDecoder.decode(new byte[]{}, 131), "", "" + i, s);
                        ads.remove(adInfo.getId());
                        mmFullScreenInterstitialAd.onDestroy();
                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // 广告点击回调
                        DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 177), ByteStringDecoder.decode(new byte[]{}, 29));
                        adInfo.onClicked();
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 235));
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // 广告视频播放跳过回调
                        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 36), ByteStringDecoder.decode(new byte[]{}, 195));
                    }
                });
                // Display is deferred by 500 ms on the main thread, and the activity is fetched
                // again when the delay ends, so it is whatever the host holds at that moment.
                MainThread.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ad.showAd(bridgeHost.getActivity());
                    }
                }, 500L);
            } else {
                // Reached when no loaded ad exists for this id.
                DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 229));
                adInfo.reportFailure(StringDecoder2.decode(new byte[]{}, 183), ByteStringDecoder.decode(new byte[]{}, 240), "", "");
            }
    }

    public void loadAd(final AdInfo adInfo) {
        DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 131) + adInfo.getId());
        // Loading also needs an activity; without one the request fails before any SDK object is
        // created.
        final Activity activity = SdkManager.instance().getActiveActivity();

        if (activity == null) {
            DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 66));
            adInfo.reportFailure(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 136), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);

        // page index 0 uses landscape sizes, anything else portrait
        if (SplashConfig.getInstance().getPageIndex() == 0) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // A new loader is created on every call from the application context and the ad unit id,
        // and onCreate runs before load.
        MMAdFullScreenInterstitial mNtpAd = new MMAdFullScreenInterstitial(SdkManager.instance().getApplication(), adInfo.getAdUnitId());
        mNtpAd.onCreate();
        mNtpAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 189) + error.errorCode +
                        ByteStringDecoder.decode(new byte[]{}, 104) + error.toString() + StringDecoder2.decode(new byte[]{}, 7) + error.errorMessage);
                // The error code goes in as a string, and the external code is joined with the
                // message text into the last argument.
                adInfo.reportLoadError(StringDecoder2.decode(new byte[]{}, 148), "", "" + error.errorCode,
                        ByteStringDecoder.decode(new byte[]{}, 174) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 106) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 225), ByteStringDecoder.decode(new byte[]{}, 172) + adInfo.getId());
                // SparseArray.put replaces any ad already stored under this id.
                ads.put(adInfo.getId(), mmFullScreenInterstitialAd);
                adInfo.markLoaded();
                // State is marked loaded before listeners are notified.
                adInfo.notifyLoaded();
            }
        });
    }

    public void releaseAd(AdInfo adInfo) {
        if (adInfo != null) {
            // Marks the ad closed, destroys any ad stored for the id and records a show for the
            // placement with the shared AdManager.
            adInfo.markClosed();
            MMFullScreenInterstitialAd ad = ads.get(adInfo.getId());

            if (ad != null) {
                ad.onDestroy();
            }

            AdManager.getSharedInstance().recordAdShow(adInfo.getPlacementId());
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isAvailable(String... args) {
        return true;
    }

    public void removeAd(AdInfo adInfo) {
        try {
            int adId = adInfo.getId();
            MMFullScreenInterstitialAd ad = ads.get(adId);
            ads.remove(adId);
            // The entry is removed before the ad is destroyed, and any exception thrown in this
            // block is caught and ignored.
            ad.onDestroy();
        } catch (Exception e) {
        }
    }
}
