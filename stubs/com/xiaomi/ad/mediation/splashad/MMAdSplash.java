// Stand-in for the ad mediation SDK's splash loader (an ad service, not rebuilt): a load answers no fill.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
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
        listener.onError(MMAdError.noFill());
    }
}
