// Stand-in for the ad mediation SDK's older interstitial ad (an ad service, not rebuilt).
package com.xiaomi.ad.mediation.interstitialad;

public interface MMInterstitialAd {
    void onDestroy();
}
