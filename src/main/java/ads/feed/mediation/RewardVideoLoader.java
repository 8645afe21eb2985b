/*
 * Loads and shows rewarded video ads through a mediation SDK, keeping each loaded ad under its
 * AdInfo id. loadAd builds an orientation-sized MMAdConfig, requests an ad, and on success stores
 * it in adsById and reports loaded and ready. showAd looks the ad up, attaches an interaction
 * listener and shows it on the top activity. The shared rewarded flag is cleared before each show,
 * set by reward or completion callbacks, and read by finishAd when the ad closes to report success
 * or failure before the entry is dropped. loadAd must complete for an id before showAd can find an
 * ad for it.
 */
package ads.feed.mediation;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.BridgeHost;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ad.stats.AdDailyStats;
import app.config.parser.SplashConfig;
import app.util.DebugLog;
import sdk.bridge.runtime.SdkManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoLoader {
    /**
     * Prefix put in front of every log message this class writes.
     */
    public String logTag = StringDecoder.decode(new byte[]{},237);
    /**
     * Keyed by AdInfo id; an entry appears only after a successful load and is removed by finishAd
     * or set to null by destroyAd.
     */
    public HashMap<Integer, MMRewardVideoAd> adsById = new HashMap<>();
    /**
     * One flag for the whole loader, so it only reflects the most recent showAd call.
     */
    public boolean rewarded;

    /**
     * Returns true for any argument list, including an empty one.
     */
    public boolean hasPermissions(String... permissionArray) {
        return true;
    }

    /**
     * Three outcomes: no top activity gives a failure report and leaves any stored ad in place, a
     * stored ad is shown, and a missing or null entry gives a different failure report.
     */
    public void showAd(final AdInfo adInfo, BridgeHost params) {
        MMRewardVideoAd ad = adsById.get(adInfo.getId());
        Activity activity = SdkManager.instance().getTopActivity();
        if (activity == null) {
            String msg = logTag + StringDecoder.decode(new byte[]{},103);
            DebugLog.e(StringDecoder2.decode(new byte[]{},123), msg);
            adInfo.reportFailure(StringDecoder.decode(new byte[]{},143), StringDecoder.decode(new byte[]{},14), "", "");
        }else if (ad != null){
            // Cleared before the listener is attached so a reward from an earlier show cannot
            // count for this one.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder.decode(new byte[]{},111);
                    DebugLog.d(StringDecoder.decode(new byte[]{},189), msg);
                    adInfo.onClicked();
                }
                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{},216);
                    DebugLog.d(StringDecoder2.decode(new byte[]{},218), msg);
                    // Closing is where the outcome is settled, because finishAd reads rewarded at
                    // this point.
                    finishAd(adInfo);
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{},97) + mmAdError.errorCode + StringDecoder.decode(new byte[]{},178) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{},173) + mmAdError.errorMessage;
                    DebugLog.e(StringDecoder2.decode(new byte[]{},142), msg);
                    // A show-time error reports failure but does not call finishAd, so the ad
                    // stays in adsById.
                    adInfo.reportFailure(StringDecoder.decode(new byte[]{},194), "", mmAdError.errorCode + "", StringDecoder2.decode(new byte[]{},50) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{},64) + mmAdError.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{},57);
                    DebugLog.d(StringDecoder2.decode(new byte[]{},116), msg);
                    // Either this callback or video completion marks the show as rewarded.
                    rewarded = true;
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{},42);
                    DebugLog.d(StringDecoder2.decode(new byte[]{},217), msg);
                    adInfo.onShown();

                    // Daily stats are recorded when the ad is shown, not when it loads.
                    AdDailyStats.reportAdInfo(adInfo);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{},22);
                    DebugLog.d(StringDecoder.decode(new byte[]{},124), msg);
                    // A skipped video sets neither flag, so closing after a skip reports failure
                    // unless the reward callback already fired.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{},163);
                    DebugLog.d(StringDecoder2.decode(new byte[]{},235), msg);
                }
            });
            ad.showAd(activity);
        }else{
            String msg = logTag + StringDecoder.decode(new byte[]{},242);
            DebugLog.e(StringDecoder2.decode(new byte[]{},12), msg);
            adInfo.reportFailure(StringDecoder2.decode(new byte[]{},27), StringDecoder2.decode(new byte[]{},100), "", "");
        }
    }

    /**
     * Does nothing for a null adInfo; otherwise it reports the result, finishes the AdInfo and
     * then forgets its ad.
     */
    public void finishAd(AdInfo adInfo) {
        if (adInfo != null) {
            if (rewarded) {
                adInfo.reportSuccess();
            } else {
                adInfo.reportFailure(StringDecoder2.decode(new byte[]{},253), StringDecoder.decode(new byte[]{},131), "", "");
            }
            String msg = logTag + StringDecoder2.decode(new byte[]{},192) + rewarded;
            DebugLog.d(StringDecoder.decode(new byte[]{},7), msg);
            // Runs after the success or failure report, so the result is already recorded when the
            // AdInfo is finished.
            adInfo.finish();
            if (adsById != null && (adsById.size() > 0)) {
                // Removing through the iterator avoids a ConcurrentModificationException; with
                // keys {3, 7} and id 7 the map ends as {3}.
                for(Iterator iterator = adsById.entrySet().iterator();
                    iterator.hasNext();
                ) {
                    if (((Integer)((Map.Entry)iterator.next()).getKey()).intValue()==adInfo.getId())
                        iterator.remove();
                }
            }
        }
    }

    /**
     * Any exception, including one from a null adInfo, is caught and ignored.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            MMRewardVideoAd ad = adsById.get(id);
            if (ad != null) {
                // The key stays with a null value, so a later showAd gets null and takes the no-ad
                // failure path.
                adsById.put(id, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }

    public void loadAd(final AdInfo adInfo) {
        // Uses the active activity, while showAd uses the top activity.
        Activity activity = SdkManager.instance().getActiveActivity();
        if (activity == null){
            String msg = logTag + StringDecoder.decode(new byte[]{},59);
            DebugLog.e(StringDecoder.decode(new byte[]{},125), msg);
            adInfo.reportFailure(StringDecoder.decode(new byte[]{},55), StringDecoder2.decode(new byte[]{},58), "", "");
            return;
        }
        // Built on the application context so the loader does not hold the activity, using the
        // AdInfo's placement id.
        MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), adInfo.getPlacementId());
        String msg = logTag + StringDecoder2.decode(new byte[]{},192);
        DebugLog.d(StringDecoder.decode(new byte[]{},255), msg);
        MMAdConfig adConfig = new MMAdConfig();
        // These image sizes are overwritten in both orientation branches below.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder2.decode(new byte[]{},152);
        adConfig.userId = StringDecoder.decode(new byte[]{},94);
        // Only page index 0 selects landscape at 1920x1080; any other index, for example 2, gives
        // portrait at 1080x1920.
        boolean isHorizontal = SplashConfig.getInstance().getPageIndex() == 0;//横屏
        if(isHorizontal){
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
        }else{
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
        }
        adConfig.setRewardVideoActivity(activity);
        mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String msg = logTag + StringDecoder.decode(new byte[]{},199);
                DebugLog.d(StringDecoder2.decode(new byte[]{},98), msg);
                // A second load for the same id replaces the earlier ad in the map without
                // destroying it.
                adsById.put(adInfo.getId(),ad);
                // Loaded is reported before ready.
                adInfo.reportLoaded();
                adInfo.reportReady();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String msg = logTag + StringDecoder2.decode(new byte[]{},99) + error.errorCode + StringDecoder.decode(new byte[]{},129) + error.externalErrorCode + StringDecoder.decode(new byte[]{},235) + error.errorMessage;
                DebugLog.e(StringDecoder2.decode(new byte[]{},1), msg);
                // Load errors go through reportError, while failures during a show go through
                // reportFailure.
                adInfo.reportError(StringDecoder.decode(new byte[]{},11), "", error.errorCode + "", StringDecoder2.decode(new byte[]{},188) + error.externalErrorCode + StringDecoder2.decode(new byte[]{},246) + error.errorMessage);
            }
        });
    }
}
