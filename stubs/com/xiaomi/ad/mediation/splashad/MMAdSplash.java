// Stand-in for the ad mediation SDK's splash loader (an ad service, not rebuilt): a load goes on to the MiMo SDK's SplashAd, which shows the ad in the config's container.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import android.os.Handler;
import android.os.Looper;

public class MMAdSplash {
    // the SDK answers its loads on the main thread
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);
        void onAdDismissed();
        void onAdClicked();
        void onAdSkip();
        void onAdShow();
    }

    public final Activity activity;
    public final String adUnitId;

    public MMAdSplash(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        new SplashAd().loadAndShow(config.container, adUnitId, new SplashAd.SplashAdListener() {
            // a render failure also comes as a failed load: the caller hears one error
            boolean failed;

            public void onAdLoaded() {
            }

            public void onAdShow() {
                listener.onAdShow();
            }

            public void onAdClick() {
                listener.onAdClicked();
            }

            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            public void onAdRenderFailed() {
                onAdLoadFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                if (!failed) {
                    failed = true;
                    MAIN.post(() -> listener.onError(new MMAdError(errorCode, errorMessage)));
                }
            }
        });
    }
}
