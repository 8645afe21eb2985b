// Stand-in for the MiMo ad SDK's public interstitial ad (com.miui.zeus.mimo.sdk.InterstitialAd): hands load, show
// and destroy to the repo's app.ad.interstitial.InterstitialAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.ad.interstitial.InterstitialAdLoader;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMessage);
    }

    public final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
