// Stand-in for the ad mediation SDK's template loader (an ad service, not rebuilt): a load goes on to the MiMo SDK's
// TemplateAd; the loaded ad shows in the config's container.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;
import com.miui.zeus.mimo.sdk.TemplateAd;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

public class MMAdTemplate {
    // the SDK answers its loads on the main thread
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);
        void onTemplateAdLoadError(MMAdError error);
    }

    public final Activity activity;
    public final String adUnitId;

    public MMAdTemplate(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        final TemplateAd templateAd = new TemplateAd();
        templateAd.load(adUnitId, new TemplateAd.TemplateAdLoadListener() {
            public void onAdLoaded() {
                MAIN.post(() -> listener.onTemplateAdLoaded(Collections.<MMTemplateAd>singletonList(new MMTemplateAd() {
                    public void showAd(final TemplateAdInteractionListener interaction) {
                        templateAd.show(config.container, new TemplateAd.TemplateAdInteractionListener() {
                            public void onAdShow() {
                                interaction.onAdShow();
                            }

                            public void onAdClick() {
                                interaction.onAdClicked();
                            }

                            public void onAdDismissed() {
                                interaction.onAdDismissed();
                            }

                            public void onAdRenderFailed(int errorCode, String errorMessage) {
                                interaction.onAdRenderFailed();
                            }
                        });
                    }

                    public void destroy() {
                        templateAd.destroy();
                    }
                })));
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                MAIN.post(() -> listener.onTemplateAdLoadError(new MMAdError(errorCode, errorMessage)));
            }
        });
    }
}
