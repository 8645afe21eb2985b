// Stand-in for the MiMo ad SDK's public banner ad (com.miui.zeus.mimo.sdk.BannerAd): hands load, show and destroy
// to the repo's ad.banner.loader.BannerAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ad.banner.loader.BannerAdLoader;

public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMessage);
    }

    public BannerAdLoader loader;

    public void loadAd(String upId, BannerLoadListener listener) {
        loader = new BannerAdLoader();
        loader.loadAd(upId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float pageExpRatio, BannerInteractionListener listener) {
        loader.show(activity, container, pageExpRatio, listener);
    }

    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
    }
}
