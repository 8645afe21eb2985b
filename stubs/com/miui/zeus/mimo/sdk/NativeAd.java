// Stand-in for the MiMo ad SDK's public native ad (com.miui.zeus.mimo.sdk.NativeAd): hands load, view registration and
// destroy to the repo's ad.nativeload.NativeAdLoader.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import ad.nativeload.NativeAdData;
import ad.nativeload.NativeAdLoader;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }

    public NativeAdLoader loader;

    public void load(String upId, NativeAdLoadListener listener) {
        loader = new NativeAdLoader();
        loader.loadAd(upId, listener);
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        loader.registerViewListener(view, listener);
    }

    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
    }
}
