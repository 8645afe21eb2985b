// Stand-in for the MiMo ad SDK's public H5 template ad (com.miui.zeus.mimo.sdk.TemplateAd): hands the request to
// the repo's AdRequester and the show to template.ad.view.TemplateAdView.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

import ad.error.model.AdErrorInfo;
import ad.report.net.AdLoadListener;
import app.ad.listener.AdRequester;
import app.json.model.JsonPayload;
import template.ad.view.TemplateAdView;

public class TemplateAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMessage);
    }

    public BaseAdInfo adInfo;
    public TemplateAdView templateAdView;

    public void load(String upId, final TemplateAdLoadListener listener) {
        JsonPayload payload = new JsonPayload();
        payload.value = upId;
        payload.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                if (ads == null || ads.isEmpty()) {
                    onError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                adInfo = ads.get(0);
                listener.onAdLoaded();
            }

            @Override
            public void onError(AdErrorInfo error) {
                listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
            }
        };
        AdRequester.getInstance().onResult(payload);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        templateAdView = new TemplateAdView();
        templateAdView.show(adInfo, container, listener);
    }

    public void destroy() {
        if (templateAdView != null) {
            templateAdView.release();
        }
    }
}
