/*
 * Loads one native ad for an ad unit and reports the outcome to a NativeAd load listener. loadAd
 * stores the listener, wraps the unit id in a JsonPayload whose callback posts results to the main
 * thread, and hands it to the shared AdRequester. handleAds forwards DSP weights, lets the
 * controller track the ad, and delivers a NativeAdData on success. The same controller later
 * registers view interaction and is released by destroy.
 */
package ad.nativeload;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.report.net.AdLoadListener;
import app.ad.listener.AdRequester;
import app.json.model.JsonPayload;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import ad.error.model.AdErrorInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    public NativeAdController controller = new NativeAdController();
    public NativeAd.NativeAdLoadListener loadListener;

    /**
     * With no listener set, the failure is dropped without any other signal.
     */
    public final void notifyLoadFailed(AdErrorInfo info) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(info.getErrorCode(), info.getErrorMessage());
        }
    }

    public void destroy() {
        if (controller != null) {
            controller.release();
        }
    }


    // Hands the DSP weights to a listener of the expected type, reached by reflection.
    public final void reportDspWeight(BaseAdInfo imageAdInfo) {
        // No weights means nothing to forward, so it only logs and returns.
        if (imageAdInfo.getDspWeight() == null) {
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 112));
            return;
        }
        try {
            // The method is invoked only when the listener's class description contains the
            // decoded marker; any reflection failure is logged and swallowed, so handleAds still
            // tracks the ad and reports success.
            if (loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 126))) {
                Class<?> listenerClass = Class.forName(StringDecoder.decode(new byte[]{}, 118));
                Method onDspWeight = listenerClass.getMethod(StringDecoder2.decode(new byte[]{}, 146), JSONArray.class);
                onDspWeight.setAccessible(true);
                org.json.JSONArray jsonArray = imageAdInfo.getDspWeight();
                onDspWeight.invoke(loadListener, jsonArray);
            }
        } catch (Exception e) {
            LogUtils.debugWithError(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 12), e);
        }
    }

    public void registerViewListener(View nativeAdView, NativeAd.NativeAdInteractionListener nativeAdViewInteractionListener) {
        controller.registerViewListener(nativeAdView, nativeAdViewInteractionListener);
    }

    public void loadAd(String adUnitId, NativeAd.NativeAdLoadListener loadListener) {
        // Kept in a single field, so a second loadAd call replaces the listener that any pending
        // earlier request will report to.
        this.loadListener = loadListener;

        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.value = adUnitId;
        payload.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // Both callbacks hop to the main thread, so handleAds and notifyLoadFailed run
                // there.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAds(list);
                    }
                });
            }

            @Override
            public void onError(AdErrorInfo error) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFailed(error);
                    }
                });
            }
        };

        AdRequester.getInstance().onResult(payload);
    }

    public final void handleAds(List<BaseAdInfo> list) {
        // A null or empty result fails with ERROR_2001, as does a null first entry below.
        if (list == null || list.size() == 0) {
            notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        // Only the first entry is used; for a list of three infos, index 1 and 2 are ignored.
        BaseAdInfo baseAdInfo = list.get(0);
        if (baseAdInfo != null) {
            reportDspWeight(baseAdInfo);
            controller.trackAd(baseAdInfo);
            NativeAdData adData = new NativeAdData();
            adData.setAdInfo(baseAdInfo);
            if (loadListener != null) {
                loadListener.onAdLoadSuccess(adData);
            }
        } else {
            notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
        }
    }
}
