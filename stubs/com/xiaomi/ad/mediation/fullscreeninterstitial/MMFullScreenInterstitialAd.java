// Stand-in for the ad mediation SDK's loaded full-screen interstitial (an ad service, not rebuilt).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

public interface MMFullScreenInterstitialAd {
    interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);
        void onAdClosed(MMFullScreenInterstitialAd ad);
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
        void onAdClicked(MMFullScreenInterstitialAd ad);
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    void setInteractionListener(FullScreenInterstitialAdInteractionListener listener);
    void showAd(Activity activity);
    void onDestroy();
}
