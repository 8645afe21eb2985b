// Stand-in for the ad mediation SDK's banner loader (an ad service, not rebuilt): a load goes on to the MiMo SDK's BannerAd;
// the loaded banner shows in the config's container.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

import com.miui.zeus.mimo.sdk.BannerAd;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

public class MMAdBanner {
    // the SDK answers its loads on the main thread
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);
        void onBannerAdLoaded(List<MMBannerAd> list);
    }

    public final Activity activity;
    public final String adUnitId;

    public MMAdBanner(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Empty here; the mediation SDK expects onCreate before load to set the loader up.
     */
    public void onCreate() {
    }

    /**
     * Reads only config.container, at show time; sizes, ad count and the other request settings
     * the mediation SDK uses are ignored.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        final BannerAd bannerAd = new BannerAd();
        bannerAd.loadAd(adUnitId, new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() {
                MAIN.post(() -> listener.onBannerAdLoaded(Collections.<MMBannerAd>singletonList(new MMBannerAd() {
                    public void show(final AdBannerActionListener action) {
                        bannerAd.showAd(activity, config.container, 1f, new BannerAd.BannerInteractionListener() {
                            public void onAdShow() {
                                action.onAdShow();
                            }

                            public void onAdClick() {
                                action.onAdClicked();
                            }

                            public void onAdDismiss() {
                                action.onAdDismissed();
                            }

                            public void onRenderSuccess() {
                            }

                            public void onRenderFail(int errorCode, String errorMessage) {
                                action.onAdRenderFail(errorCode, errorMessage);
                            }
                        });
                    }
                })));
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                MAIN.post(() -> listener.onBannerAdLoadError(new MMAdError(errorCode, errorMessage)));
            }
        });
    }
}
