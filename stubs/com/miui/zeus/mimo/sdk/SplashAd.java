// Stand-in for the MiMo ad SDK's public splash ad (com.miui.zeus.mimo.sdk.SplashAd): hands the load-and-show to the
// repo's app.ad.splash.SplashAdLoader.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.ad.splash.SplashAdLoader;

public class SplashAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public final SplashAdLoader loader = new SplashAdLoader();

    public void loadAndShow(ViewGroup container, String upId, SplashAdListener listener) {
        loader.requestAd(container, upId, listener);
    }

    public void destroy() {
        loader.start();
    }
}
