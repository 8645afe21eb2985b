/*
 * Shows an HTML template ad inside a caller-supplied container and reports its view, click and
 * close events to tracking, analytics and the caller's listener. `show` stores the ad, container,
 * listener and start time. It then posts work to the main thread that clears the container, builds
 * a web template view, loads the ad's template into it and attaches it, and finally calls
 * `onRenderSuccess` or `onRenderError`. A callback returned by `getActionCallback` is handed to
 * that view and routes its clicks, close, privacy and permission actions back here. `release`
 * destroys the click helper and empties the container.
 */
package template.ad.view;

import app.ads.landing.ClickHelper;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.SdkContext;
import app.device.util.ViewActivities;
import analytics.tracking.AnalyticsReporter;
import ad.tracking.events.AdMonitorTracker;
import app.ui.template.web.WebTemplateView;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.core.AdInfoCache;
import app.lifecycle.ActivityTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class TemplateAdView {

    public AdMonitorTracker<BaseAdInfo> eventReporter;

    /**
     * Built with the same tracker as `eventReporter`, it decides whether a click should be handled
     * and then handles it; `release` destroys it.
     */
    public ClickHelper<BaseAdInfo> renderer;

    public TemplateAd.TemplateAdInteractionListener adListener;

    public BaseAdInfo adInfo;
    public WebTemplateView templateController;
    /**
     * Set when `show` starts and passed to analytics on both success and error, so the reported
     * time counts from the `show` call.
     */
    public long startTime;

    public ViewGroup container;

    public TemplateAdView() {
        Context context = SdkContext.getContext();
        eventReporter = new AdMonitorTracker<>(context, StringDecoder.decode(new byte[] {}, 21));
        renderer = new ClickHelper<>(context, eventReporter);
    }

    /**
     * Fields are assigned on the calling thread before the runnable is posted, so the runnable and
     * the callbacks read them later. A null ad skips the launch activity but still reaches the
     * runnable, which reports error 3008.
     */
    public void show(BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        LogUtils.debugLine(StringDecoder.decode(new byte[] {}, 92), StringDecoder2.decode(new byte[] {}, 22));
        this.startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        if (adInfo != null) {
            this.adInfo.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());
        }
        this.adListener = listener;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The container is emptied first, so an earlier ad's views are removed even
                    // when this render fails; a null container throws here and ends in the catch
                    // below.
                    TemplateAdView.this.container.removeAllViews();
                    // The controller field is replaced before any check, so it is set even on the
                    // error paths.
                    templateController = new WebTemplateView(SdkContext.getContext());
                    if (adInfo == null) {
                        LogUtils.error(StringDecoder2.decode(new byte[] {}, 242), StringDecoder.decode(new byte[] {}, 43));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // A null or empty template is treated like a missing ad and reported with the
                    // same 3008 error.
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        LogUtils.error(StringDecoder.decode(new byte[] {}, 173), StringDecoder2.decode(new byte[] {}, 246));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The callback is attached before the HTML is loaded, so actions from the page
                    // reach this object.
                    templateController.setTemplateUIControllerAdListener(getActionCallback());
                    templateController.loadHtml(adInfo.getH5Template());
                    TemplateAdView.this.container.addView(templateController);
                    // Success is reported right after the view is attached.
                    onRenderSuccess();
                } catch (Exception e) {
                    // Any exception above reports 3001 straight to the listener and bypasses
                    // `onRenderError`, so no analytics event is sent.
                    LogUtils.errorWithError(StringDecoder.decode(new byte[] {}, 54), StringDecoder2.decode(new byte[] {}, 216), e);
                    if (adListener != null) {
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Only the click helper and the container's children are cleared; the ad, listener and
     * controller fields keep their values.
     */
    public void release() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[] {}, 75), StringDecoder2.decode(new byte[] {}, 142));
        if(renderer != null) {
            renderer.destroy();
        }
        if(container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Order: event tracking, then analytics, then the listener's `onAdShow`.
     */
    public final void onRenderSuccess() {
        LogUtils.error(StringDecoder2.decode(new byte[] {}, 202), StringDecoder2.decode(new byte[] {}, 107));
        // 事件跟踪
        trackEvent(AdEvent.VIEW);
        // 度量上报
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(),
                adInfo,
                StringDecoder.decode(new byte[] {}, 128),
                StringDecoder.decode(new byte[] {}, 33),
                startTime,
                "");
        // 回调
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /**
     * The ad can be null here when `show` got none, hence the guard around analytics; the listener
     * still receives the error code and message.
     */
    public final void onRenderError(MimoAdError errorMessage) {
        String msg = StringDecoder.decode(new byte[] {}, 179) + errorMessage.ERROR_CODE
                + StringDecoder.decode(new byte[] {}, 177) + errorMessage.ERROR_MSG;
        LogUtils.error(StringDecoder.decode(new byte[] {}, 83), msg);
        // 度量上报
        if (adInfo != null) {
            AnalyticsReporter.reportAdEvent(adInfo.getUpId(),
                    adInfo,
                    StringDecoder.decode(new byte[] {}, 203),
                    StringDecoder.decode(new byte[] {}, 71),
                    startTime,
                    StringDecoder.decode(new byte[] {}, 47));
        }
        // 回调
        if (adListener != null) {
            adListener.onAdRenderFailed(errorMessage.ERROR_CODE, errorMessage.ERROR_MSG);
        }
    }

    /**
     * A new callback is made on each call, and its methods read this object's fields at the time
     * they run.
     */
    public final TemplateAdCallback getActionCallback() {
        return new TemplateAdCallback() {
            @Override
            public void onClick(String type) {
                ClickAreaType clickAreaType = ClickAreaType.typeOf(type);
                // If the helper rejects the click area, nothing is tracked and the listener is not
                // told.
                if(!renderer.shouldHandleClick(adInfo, clickAreaType)) {
                    return;
                }

                renderer.handleClick(adInfo, clickAreaType);
                trackEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onClose() {
                // Removal and CLOSE tracking are posted to the main thread, but `onAdDismissed` is
                // called at once on the current thread, so the listener may hear of the dismissal
                // before the view is gone.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateController);
                        templateController = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onPrivacyClick() {
                // Privacy and permission links both go through `openLink`, which ignores an empty
                // link.
                openLink(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                openLink(adInfo.getAppPermission());
            }
        };
    }

    // Opens the link in the SDK's web view, launched from the container's activity
    public final void openLink(String permissionLink) {
        // Each guard below returns without logging when the link, container or activity is
        // unusable.
        try {
            if (TextUtils.isEmpty(permissionLink)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ViewActivities.findActivity(container);
            if (activity == null) {
                return;
            }
            if (ViewActivities.isActivityGone(activity)) {
                return;
            }
            // The ad is stored in the cache under its id, the same id that is put into the intent
            // extras.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // `FLAG_ACTIVITY_NEW_TASK` is set on the launch intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[] {}, 166),
                    adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[] {}, 201),
                    permissionLink);
            intent.putExtra(StringDecoder.decode(new byte[] {}, 70),
                    StringDecoder2.decode(new byte[] {}, 189));
            activity.startActivity(intent);
            LogUtils.info(StringDecoder.decode(new byte[] {}, 209),
                    StringDecoder.decode(new byte[] {}, 176));
        } catch (Exception e) {
            // Failures in the activity lookup or launch are logged and not rethrown.
            LogUtils.errorWithError(StringDecoder2.decode(new byte[] {}, 121),
                    StringDecoder2.decode(new byte[] {}, 66),
                    e);
        }
    }

    /**
     * Only CLICK events carry extra view event data from the template controller; every other
     * event sends just the ad.
     */
    public final void trackEvent(AdEvent event) {
        if(eventReporter == null) {
            return;
        }
        if (event == AdEvent.CLICK) {
            eventReporter.trackEventWithParams(event, adInfo, templateController.getViewEventInfo());
        } else {
            eventReporter.trackEvent(event, adInfo);
        }
    }

    /**
     * Implemented by `getActionCallback` and given to the web template view, which uses it to
     * report page actions back to this class.
     */
    public interface TemplateAdCallback {
        void onClick(String type);

        void onClose();

        void onPrivacyClick();

        void onPermissionClick();
    }
}
