// Stand-in for the MiMo ad SDK's public reward video ad (com.miui.zeus.mimo.sdk.RewardVideoAd): hands load, show
// and destroy to the repo's app.reward.video.loader.RewardVideoLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.reward.video.loader.RewardVideoLoader;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoComplete();

        void onReward();
    }

    public final RewardVideoLoader loader = new RewardVideoLoader();

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        loader.load(upId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.release();
    }
}
