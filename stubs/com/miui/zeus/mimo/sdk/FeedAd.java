// Stand-in for the MiMo ad SDK's public feed ad (com.miui.zeus.mimo.sdk.FeedAd): the request goes to the repo's
// AdRequester, the view is built by app.ads.sdk.core.internal.feed.ad.BannerAdManager and put in the caller's container.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

import ad.error.model.AdErrorInfo;
import ad.report.net.AdLoadListener;
import app.ad.listener.AdRequester;
import app.ads.sdk.core.internal.feed.ad.BannerAdManager;
import app.json.model.JsonPayload;

public class FeedAd {
    public interface FeedLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMessage);

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();
    }

    public BaseAdInfo adInfo;
    public final BannerAdManager manager = new BannerAdManager();

    public void load(String upId, final FeedLoadListener listener) {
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
                listener.onAdLoadSuccess();
            }

            @Override
            public void onError(AdErrorInfo error) {
                listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
            }
        };
        AdRequester.getInstance().onResult(payload);
    }

    // builds the ad's view into the container
    public void show(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        manager.initAd(activity, container, adInfo, listener);
        View view = manager.bindAd(adInfo);
        if (view != null) {
            container.addView(view);
        }
    }

    public void setMute(boolean mute) {
        manager.setMuted(mute);
    }

    public void destroy() {
        manager.destroy();
    }
}
