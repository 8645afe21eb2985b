// Stand-in for the ad mediation SDK's loaded template ad (an ad service, not rebuilt).
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdError;

public interface MMTemplateAd {
    interface TemplateAdInteractionListener {
        void onAdClicked();
        void onAdDismissed();
        void onAdLoaded();
        void onAdRenderFailed();
        void onAdShow();
        void onError(MMAdError error);
    }

    void showAd(TemplateAdInteractionListener listener);
    void destroy();
}
