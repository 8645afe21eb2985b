// Stand-in for the ad mediation SDK's full-screen interstitial loader (an ad service, not rebuilt): a load goes on to the MiMo SDK's
// InterstitialAd; the loaded ad shows and closes through it.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import android.os.Handler;
import android.os.Looper;

public class MMAdFullScreenInterstitial {
    // the SDK answers its loads on the main thread
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    public final Context context;
    public final String adUnitId;

    public MMAdFullScreenInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd();
        interstitialAd.loadAd(adUnitId, new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdRequestSuccess() {
            }

            public void onAdLoadSuccess() {
                MAIN.post(() -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd() {
                    FullScreenInterstitialAdInteractionListener interaction;

                    public void setInteractionListener(FullScreenInterstitialAdInteractionListener interactionListener) {
                        interaction = interactionListener;
                    }

                    public void showAd(Activity activity) {
                        final MMFullScreenInterstitialAd ad = this;
                        interstitialAd.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
                            public void onAdShow() {
                                interaction.onAdShown(ad);
                            }

                            public void onAdClick() {
                                interaction.onAdClicked(ad);
                            }

                            public void onAdClosed() {
                                interaction.onAdClosed(ad);
                            }

                            public void onRenderFail(int errorCode, String errorMessage) {
                                interaction.onAdRenderFail(ad, errorCode, errorMessage);
                            }
                        });
                    }

                    public void onDestroy() {
                        interstitialAd.destroy();
                    }
                }));
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                MAIN.post(() -> listener.onFullScreenInterstitialAdLoadError(new MMAdError(errorCode, errorMessage)));
            }
        });
    }
}
