/*
 * Renders a feed-style banner ad around a video view, reports its exposure, clicks and close, and
 * ties its lifetime to the host activity. initAd stores the ad, activity, container and listener,
 * registers activity lifecycle callbacks and posts an exposure check on the main thread that leads
 * to reportShow. bindAd then inflates the layout and wires the video view's callbacks back into
 * the manager. Clicks pass through eventReporter for filtering and then clickReporter for
 * tracking, while handleClose and a destroyed host activity both end in destroy. The fields are
 * shared state, so initAd runs before bindAd and inflation happens before any click.
 */
package app.ads.sdk.core.internal.feed.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ads.landing.ClickHelper;
import adsdk.core.base.lib.internal.widget.ExposureChecker;
import app.lifecycle.ActivityTracker;
import ad.tracking.events.AdMonitorTracker;
import app.device.util.LogUtils;
import app.device.util.ResourceIds;
import app.device.util.SdkContext;
import app.device.util.ViewUtils;
import analytics.tracking.AnalyticsReporter;
import app.strings.ByteDecoder;
import app.strings.StringDecoder;

public class BannerAdManager {
    public BaseAdInfo adInfo;
    public Activity activity;
    public ViewGroup container;
    public View adView;
    public EventRecordFrameLayout eventRecordLayout;
    public FeedVideoView videoView;
    /**
     * Set on the first registration and never cleared, so later calls to registerLifecycle,
     * including calls after destroy, do nothing.
     */
    public boolean registered = false;
    /**
     * Starts muted; the stored value is applied to the video view when inflateViews creates it.
     */
    public boolean muted = true;
    public ClickHelper<BaseAdInfo> eventReporter;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public AdMonitorTracker<BaseAdInfo> clickReporter;
    public FeedAd.FeedInteractionListener interactionListener;
    public ExposureChecker exposureTask;
    /**
     * Bound to the main looper, so the exposure check and its show callback run on the UI thread.
     */
    public Handler mainHandler;

    public BannerAdManager() {
        Context context = SdkContext.getContext();
        clickReporter = new AdMonitorTracker<>(context, StringDecoder.decode(new byte[]{}, 250));
        // eventReporter is built on clickReporter, so click filtering and event tracking go
        // through the same tracker.
        eventReporter = new ClickHelper<>(context, clickReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static forwarders that let the anonymous callbacks below reach the manager's members.
     */
    public static void dispatchEvent(BannerAdManager manager, AdEvent event) {
        manager.trackEvent(event);
    }

    public static void callAdShow(BannerAdManager manager) {
        manager.reportShow();
    }

    public static void callDestroy(BannerAdManager manager) {
        manager.handleClose();
    }

    public static ClickHelper getEventReporter(BannerAdManager manager) {
        return manager.eventReporter;
    }

    public static FeedVideoView getVideoView(BannerAdManager manager) {
        return manager.videoView;
    }

    public static FeedAd.FeedInteractionListener getInteractionListener(BannerAdManager manager) {
        return manager.interactionListener;
    }

    public static BaseAdInfo getAdInfo(BannerAdManager manager) {
        return manager.adInfo;
    }

    /**
     * The activity must be non-null, because registerLifecycle reads its class name straight away.
     */
    public void initAd(Activity activity, ViewGroup adview, BaseAdInfo baseAdInfo, FeedAd.FeedInteractionListener listener) {
        LogUtils.debugAll(ByteDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 219), baseAdInfo == null ? "" : baseAdInfo.getUpId());
        this.adInfo = baseAdInfo;
        this.activity = activity;
        this.container = adview;
        interactionListener = listener;
        // Runs before bindAd, so it checks the ad passed here; a null ad still gets callbacks
        // because the check treats null like a video ad.
        registerLifecycle();
        // The checker watches the container, and its onAdShow goes through callAdShow to
        // reportShow.
        exposureTask = new ExposureChecker(mainHandler, adview, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                callAdShow(BannerAdManager.this);
            }
        });
        mainHandler.removeCallbacks(exposureTask);
        // Queued on the main thread, so the exposure check starts only after initAd returns.
        mainHandler.post(exposureTask);
    }

    /**
     * The flag is kept even without a video view, so a later inflateViews applies it.
     */
    public void setMuted(boolean mute) {
        if (this.videoView != null) {
            this.videoView.setVideoMute(mute);
        }
        this.muted = mute;
    }

    /**
     * Returns null for a null ad; if a step throws, onRenderFail fires and adView is still
     * returned, which is null if inflation failed and the partly wired view if a later step
     * failed.
     */
    public View bindAd(BaseAdInfo adInfo) {
        if (adInfo == null) {
            LogUtils.error(ByteDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 179));
            notifyRenderFail();
            return null;
        }
        try {
            this.adInfo = adInfo;
            // Stamps the ad with the current foreground activity name before anything is tracked.
            adInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivityName());
            inflateViews();
            // VIEW is tracked only after inflation and wiring succeed.
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 40), ByteDecoder.decode(new byte[]{}, 239), e);
            notifyRenderFail();
        }
        return this.adView;
    }

    /**
     * Needs adInfo to be non-null, since its up id is read directly; the listener hears first,
     * then analytics gets the event with the current time.
     */
    public final void reportShow() {
        LogUtils.debugLine(ByteDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 196));
        if (this.interactionListener != null) {
            this.interactionListener.onAdShow();
        }
        String upId = this.adInfo.getUpId();
        BaseAdInfo baseAdInfo = this.adInfo;
        long currentTimeMillis = System.currentTimeMillis();
        AnalyticsReporter.reportAdEvent(upId, baseAdInfo, ByteDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 17), currentTimeMillis, "");
    }

    /**
     * Reports error 3001 whatever the cause of the failure.
     */
    public final void notifyRenderFail() {
        LogUtils.error(ByteDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 115));
        if (this.interactionListener != null) {
            this.interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * Only CLICK carries view event info from eventRecordLayout, so a click can be tracked only
     * after inflateViews has set that layout.
     */
    public final void trackEvent(AdEvent event) {
        LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 47), new Object[0]);
        if (event == AdEvent.CLICK) {
            clickReporter.trackEventWithParams(event, adInfo, eventRecordLayout.getViewEventInfo());
        } else {
            clickReporter.trackEvent(event, adInfo);
        }
    }

    public final void inflateViews() {
        // Inflated with the SDK context, not the host activity.
        adView = ViewUtils.inflate4(SdkContext.getContext(), ResourceIds.getResourceIdA(StringDecoder.decode(new byte[]{}, 11)));
        eventRecordLayout = (EventRecordFrameLayout) ViewUtils.findView(adView, ResourceIds.getResourceIdF(ByteDecoder.decode(new byte[]{}, 144)));
       
        videoView = (FeedVideoView) ViewUtils.findView(adView, ResourceIds.getResourceIdF(StringDecoder.decode(new byte[]{}, 147)));
        // The mute state is applied before the ad is handed to the view.
        videoView.setVideoMute(muted);
        videoView.a(adInfo);
        // Video start, resume and pause are forwarded to the interaction listener only when one is
        // set.
        videoView.setInteractionListener(new FeedVideoView.f() {
            public void onVideoStart() {
                if (BannerAdManager.this.interactionListener != null) {
                    BannerAdManager.this.interactionListener.onVideoStart();
                }
            }

            public void onVideoResume() {
                if (BannerAdManager.this.interactionListener != null) {
                    BannerAdManager.this.interactionListener.onVideoResume();
                }
            }

            public void onVideoPause() {
                if (BannerAdManager.this.interactionListener != null) {
                    BannerAdManager.this.interactionListener.onVideoPause();
                }
            }

            // eventReporter decides by click area whether the click counts; if it does, the click
            // is recorded, CLICK is tracked with view event info and the listener gets onAdClick,
            // while rejected clicks do nothing.
            public void a(View view) {
                ClickAreaType clickArea = ViewUtils.getClickArea(view);
                if (BannerAdManager.this.eventReporter.shouldHandleClick(adInfo, clickArea)) {
                    LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 243), ByteDecoder.decode(new byte[]{}, 171));
                    BannerAdManager.this.eventReporter.recordClick(BannerAdManager.this.adInfo, clickArea);
                    dispatchEvent(BannerAdManager.this, AdEvent.CLICK);
                    if (BannerAdManager.this.interactionListener != null) {
                        BannerAdManager.this.interactionListener.onAdClick();
                    }
                }
            }

            public void a() {
                // This callback of the video view ends the ad through handleClose.
                callDestroy(BannerAdManager.this);
            }
        });
    }

    // Pauses and resumes the video together with the host activity and releases the ad once it is destroyed.
    public final void registerLifecycle() {
        // Registers at most once, and a known non-video ad never registers.
        if (!this.registered && (this.adInfo == null || this.adInfo.isVideoAd())) {
            // Set before the application check, so a missing application is not retried on a later
            // call.
            this.registered = true;
            Application application = SdkContext.getApplication();
            if (application == null) {
                LogUtils.error(ByteDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 51));
                return;
            }
            // Activities are matched by this class name, so any instance of the same activity
            // class resumes, pauses or destroys this ad.
            final String canonicalName = this.activity.getClass().getCanonicalName();
            // Keeps an existing callbacks object instead of creating a new one.
            if (this.lifecycleCallbacks == null) {
                this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    public void onActivityStarted(Activity activity) {
                    }

                    public void onActivityResumed(Activity activity) {
                        // Only acts once a video view exists; a resume of the matching activity
                        // calls l and a pause calls i.
                        if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                            videoView.l();
                        }
                    }

                    public void onActivityPaused(Activity activity) {
                        if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                            videoView.i();
                        }
                    }

                    public void onActivityStopped(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    public void onActivityDestroyed(Activity activity) {
                        if (TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                            // Calls destroy rather than handleClose, so the listener is not told
                            // of a close and no CLOSE event is tracked.
                            BannerAdManager.this.destroy();
                        }
                    }
                };
            }
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    public void unregisterLifecycle() {
        Application application = SdkContext.getApplication();
        if (application == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 101), ByteDecoder.decode(new byte[]{}, 80));
            return;
        }
        if (this.lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            // Clearing the field lets destroy run again without unregistering twice.
            this.lifecycleCallbacks = null;
        }
    }

    /**
     * Releases the click helper, the pending exposure check and the callbacks, but leaves the
     * views, listener and container as they are.
     */
    public void destroy() {
        if (this.eventReporter != null) {
            this.eventReporter.destroy();
        }
        if(null != this.exposureTask) {
            mainHandler.removeCallbacks(this.exposureTask);
        }
        unregisterLifecycle();
        // Drops the activity reference; the lifecycle callbacks keep only the class name they
        // captured.
        this.activity = null;
    }

    /**
     * Order: the listener is told, the container is emptied, CLOSE is tracked while the trackers
     * are still live, and destroy runs last.
     */
    public final void handleClose() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 176));
        if (this.interactionListener != null) {
            this.interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        destroy();
    }
}
