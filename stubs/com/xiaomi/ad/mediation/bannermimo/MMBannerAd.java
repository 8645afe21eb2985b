// Stand-in for the ad mediation SDK's loaded banner (an ad service, not rebuilt).
package com.xiaomi.ad.mediation.bannermimo;

public interface MMBannerAd {
    interface AdBannerActionListener {
        void onAdClicked();
        void onAdShow();
        void onAdDismissed();
        void onAdRenderFail(int code, String message);
    }

    void show(AdBannerActionListener listener);
}
