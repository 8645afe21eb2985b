// Stand-in for the ad mediation SDK's reward video loader (an ad service, not rebuilt): a load goes on to the MiMo SDK's
// RewardVideoAd; the loaded ad shows through it and its reward is the config's.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import android.os.Handler;
import android.os.Looper;

public class MMAdRewardVideo {
    // the SDK answers its loads on the main thread
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
        void onRewardVideoAdLoadError(MMAdError error);
    }

    public final Context context;
    public final String adUnitId;

    public MMAdRewardVideo(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        final RewardVideoAd rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.loadAd(adUnitId, new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() {
            }

            public void onAdLoadSuccess() {
                MAIN.post(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd() {
                    RewardVideoAdInteractionListener interaction;

                    public void setInteractionListener(RewardVideoAdInteractionListener interactionListener) {
                        interaction = interactionListener;
                    }

                    public void showAd(Activity activity) {
                        final MMRewardVideoAd ad = this;
                        rewardVideoAd.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
                            public void onAdPresent() {
                                interaction.onAdShown(ad);
                            }

                            public void onAdClick() {
                                interaction.onAdClicked(ad);
                            }

                            public void onAdDismissed() {
                                interaction.onAdClosed(ad);
                            }

                            public void onAdFailed(String message) {
                                interaction.onAdError(ad, new MMAdError(MMAdError.LOAD_NO_FILL, message));
                            }

                            public void onVideoComplete() {
                                interaction.onAdVideoComplete(ad);
                            }

                            public void onReward() {
                                MMAdReward reward = new MMAdReward();
                                reward.name = config.rewardName;
                                reward.count = config.rewardCount;
                                interaction.onAdReward(ad, reward);
                            }
                        });
                    }

                    public void destroy() {
                        rewardVideoAd.destroy();
                    }
                }));
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                MAIN.post(() -> listener.onRewardVideoAdLoadError(new MMAdError(errorCode, errorMessage)));
            }
        });
    }
}
