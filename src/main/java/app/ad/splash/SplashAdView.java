/*
 * Shows a splash ad inside a container that the caller supplies. showAd checks the ad info and its
 * local image path, then on the main thread inflates a template layout, fills in its image, text
 * and five-elements views, wires the click and skip handlers and starts a countdown that ticks
 * once a second. A delayed task on the main handler dismisses the splash after the display time,
 * and clicks and the skip view also lead to dismiss, which fades the container out and notifies
 * the listener. The container, adInfo, adLayout and listener set by showAd are shared by all later
 * callbacks, so showAd has to run before any of them fire.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.banner.BannerAdManager;
import app.core.AdInfoCache;
import app.ad.core.CountDownHelper;
import app.lifecycle.ActivityTracker;
import app.ads.landing.ClickHelper;
import ad.tracking.events.AdMonitorTracker;
import analytics.tracking.AnalyticsReporter;
import device.task.LoggedTask;
import app.device.util.ResourceIds;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.SdkContext;
import app.device.util.TimeUtils;
import app.device.util.ViewActivities;
import app.device.util.ViewUtils;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

public class SplashAdView {
    /**
     * A quarter of a second, used as the length of both the fade-in and the fade-out.
     */
    private static final int fadeDuration = TimeUtils.MILLIS_PER_SECOND / 4;
    /**
     * Five seconds, the time the splash stays up before dismissRunnable fires.
     */
    private static final int displayDelay = TimeUtils.MILLIS_PER_SECOND * 5;
    /**
     * Number shown on the skip view. The countdown tick lowers it and resets it to zero whenever
     * it has gone to zero or below.
     */
    private int countDown = 5;
    /**
     * Decides whether a click on a given area counts and records accepted clicks; release cancels
     * it.
     */
    private ClickHelper<BaseAdInfo> adLoader;
    private AdMonitorTracker<BaseAdInfo> eventTracker;
    /**
     * Drives the once-a-second skip countdown; it is cancelled only when the fade-out animation
     * ends.
     */
    private CountDownHelper countDownTimer = new CountDownHelper();
    /**
     * Created on the first button that gets attached and reused for later ones.
     */
    private BannerAdManager interactionHelper;

    private SplashAd.SplashAdListener adListener;
    private ViewGroup container;
    private BaseAdInfo adInfo;
    private long loadTimeMillis;
    private SplashAdTemplateType templateType;
    /**
     * Inflated template root. CLICK tracking reads its view event info, so it must be set before
     * any click is tracked.
     */
    private EventRecordRelativeLayout adLayout;
    // Dismisses the splash once the display time has elapsed
    private Runnable dismissRunnable = new LoggedTask(StringDecoder2.decode(new byte[]{}, 83), ByteStringDecoder.decode(new byte[]{}, 77)) {
        @Override
        public void execute() throws Exception {
            dismiss();
        }
    };

    /**
     * The tracker is built first because the click helper is constructed with it.
     */
    public SplashAdView() {
        Context context = SdkContext.getContext();
        String splashEventName = ByteStringDecoder.decode(new byte[]{}, 55);
        eventTracker = new AdMonitorTracker<>(context, splashEventName);
        adLoader = new ClickHelper<>(context, eventTracker);
    }

    /**
     * Each step is guarded so it can run before showAd has set the container. It also removes any
     * pending dismiss, so the timer cannot fire after the views are gone.
     */
    public void release() {
        if (adLoader != null) {
            adLoader.cancel();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelDismissTimer();
    }

    private void fadeOut() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 103));
        // Removing the pending dismiss first stops the five-second task from running dismiss a
        // second time after a click or skip has already started it.
        cancelDismissTimer();
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(fadeDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are removed and the container hidden only after the animation ends, so the
                // content stays visible while it fades.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                countDownTimer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(animation);
    }


    /**
     * Puts adInfo in AdInfoCache under its id, so the web activity can find it from the id extra.
     * It returns quietly on an empty url, a missing container or an activity that is gone, and it
     * logs any exception instead of throwing it.
     */
    private void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            Activity activity = ViewActivities.findActivity(container);
            if (activity == null || ViewActivities.isActivityGone(activity)) {
                return;
            }
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 94), adInfo.getId());
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 72), url);
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 92));
            activity.startActivity(intent);
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 161), ByteStringDecoder.decode(new byte[]{}, 14));
        } catch (Exception e) {
            LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 27), ByteStringDecoder.decode(new byte[]{}, 104), e);
        }
    }

    private void bindClickListener(View target, View.OnClickListener listener) {
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }

    /**
     * A new listener for each view. Each one asks adLoader whether a click on the tapped view's
     * area is allowed, and only then tracks CLICK, records the click and runs handleClick.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType clickArea = ViewUtils.getClickArea(v);
                // A rejected click is dropped with no tracking, no listener callback and no
                // dismissal.
                if (!adLoader.isClickAllowed(adInfo, clickArea)) {
                    return;
                }
                LogUtils.debugLine(ByteStringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 79));
                trackEvent(AdEvent.CLICK);
                adLoader.recordClick(adInfo, clickArea);
                handleClick();
            }
        };
    }

    /**
     * A helper that is still showing for an earlier target is released before it is attached to
     * the new one; the same instance is then attached and shown again.
     */
    private void attachInteraction(View target) {
        if (target != null) {
            if (interactionHelper != null && interactionHelper.isShowing()) {
                interactionHelper.release();
            }
            if (interactionHelper == null) {
                interactionHelper = new BannerAdManager(false);
            }
            interactionHelper.attach(target);
            interactionHelper.show();
        }
    }

    /**
     * The listener receives onAdClick before dismiss triggers onAdDismissed.
     */
    private void handleClick() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 103), ByteStringDecoder.decode(new byte[]{}, 131));
        if (adListener != null) {
            adListener.onAdClick();
        }
        dismiss();
    }

    /**
     * Builds the log message from the error code and message. Analytics is reported only when
     * adInfo is already set, so a first call to showAd that fails on a null ad or empty image path
     * reports nothing and only informs the listener.
     */
    private void handleError(MimoAdError error) {
        String errorDetails = StringDecoder2.decode(new byte[]{}, 115) + error.ERROR_CODE + StringDecoder2.decode(new byte[]{}, 180) + error.ERROR_MSG;
        LogUtils.error(StringDecoder2.decode(new byte[]{}, 232), errorDetails);
        if (adInfo != null) {
            AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 87), loadTimeMillis, StringDecoder2.decode(new byte[]{}, 7));
        }
        if (adListener != null) {
            adListener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * onAdDismissed is called right after the fade starts, without waiting for the animation to
     * finish.
     */
    private void dismiss() {
        LogUtils.debugLine(ByteStringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 227));
        fadeOut();
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }

    private void cancelDismissTimer() {
        SdkContext.getMainHandler().removeCallbacks(dismissRunnable);
    }

    /**
     * The listener is stored before validation so that early failures still reach it. A null ad or
     * parent gives ERROR_3001 and an empty local image path gives ERROR_3000; both return before
     * any other field changes.
     */
    public void showAd(BaseAdInfo ad, ViewGroup parent, SplashAd.SplashAdListener listener) {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 194), ByteStringDecoder.decode(new byte[]{}, 230));
        adListener = listener;
        if (ad == null || parent == null) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 138) + (ad == null) + StringDecoder2.decode(new byte[]{}, 118) + (parent == null));
            handleError(MimoAdError.ERROR_3001);
            return;
        }
        final String imagePath = ad.getImgLocalPath();
        if (TextUtils.isEmpty(imagePath)) {
            handleError(MimoAdError.ERROR_3000);
            return;
        }
        // Load time recorded here is passed to both the show and the error analytics reports.
        loadTimeMillis = System.currentTimeMillis();
        // The template type, and from it the layout id, is chosen from the activity that hosts the
        // parent.
        templateType = SplashAdTemplateType.typeOf(ViewActivities.findActivity(parent));
        container = parent;
        adInfo = ad;
        adInfo.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());
        // All view work happens on the main thread; the captured imagePath and the fields set just
        // above are read there.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any of the lookups below may return null when the template lacks that view,
                    // so every later use is null-checked.
                    adLayout = (EventRecordRelativeLayout) ViewUtils.inflate4(container.getContext(), templateType.getLayoutId());
                    container.addView(adLayout);
                    int imageId = ResourceIds.getId(ByteStringDecoder.decode(new byte[]{101, 120, 74, 47, 69, 69, 56, 56, 84, 67, 66, 66, 77, 108, 111, 70, 90, 119, 90, 108, 68, 109, 107, 98, 100, 65, 70, 118, 67, 119, 61, 61, 10}, 22));
                    int markId = ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 110));
                    int brandId = ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 238));
                    int summaryId = ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 73));
                    int noneId = ResourceIds.getId(StringDecoder2.decode(new byte[]{}, 170));
                    int buttonId = ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 76));
                    int fiveElementsId = ResourceIds.getId(StringDecoder2.decode(new byte[]{}, 187));
                    int countDownId = ResourceIds.getId(ByteStringDecoder.decode(new byte[]{}, 205));
                    // Each view is fetched together with the click area that identifies it; the
                    // click listener later reads the area back from the tapped view.
                    ImageView imageView = (ImageView) ViewUtils.findViewWithArea(adLayout, imageId, ClickAreaType.TYPE_PICTURE);
                    TextView markView = (TextView) ViewUtils.findViewWithArea(adLayout, markId, ClickAreaType.TYPE_ADMARK);
                    TextView brandView = (TextView) ViewUtils.findViewWithArea(adLayout, brandId, ClickAreaType.TYPE_BRAND);
                    TextView summaryView = (TextView) ViewUtils.findViewWithArea(adLayout, summaryId, ClickAreaType.TYPE_SUMMARY);
                    ViewGroup noneContainer = (ViewGroup) ViewUtils.findViewWithArea(adLayout, noneId, ClickAreaType.TYPE_OTHER);
                    TextView buttonView = (TextView) ViewUtils.findViewWithArea(adLayout, buttonId, ClickAreaType.TYPE_BUTTON);
                    MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findView(adLayout, fiveElementsId);
                    final SplashSkipCountDownView countDownView = (SplashSkipCountDownView) ViewUtils.findViewWithArea(adLayout, countDownId, ClickAreaType.TYPE_COUNTDOWN);
                    if (imageView != null) {
                        // Glide loads the local image file into the view asynchronously.
                        Glide.with(container.getContext()).load(imagePath).into(imageView);
                    }
                    if (markView != null) {
                        markView.setText(adInfo.getAdMarkSpannable());
                    }
                    if (brandView != null) {
                        brandView.setText(adInfo.getTemplateAppName());
                    }
                    if (summaryView != null) {
                        summaryView.setText(adInfo.getSummary());
                    }
                    if (buttonView != null) {
                        buttonView.setText(adInfo.getButtonName());
                        attachInteraction(buttonView);
                    }
                    if (countDownView != null) {
                        // The skip view shows the starting value before the first tick.
                        countDownView.setCountDown(String.valueOf(countDown));
                    }
                    if (fiveElementsView != null) {
                        fiveElementsView.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 180)));
                        fiveElementsView.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(),
                                adInfo.getAppPermission(), true, true);
                        // The five-elements row is hidden unless the ad asks for app elements,
                        // though its data and handlers are still set.
                        fiveElementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both callbacks open the link they receive in the in-app web view.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View v, String page) {
                                openWebView(page);
                            }

                            @Override
                            public void b(View v, String permission) {
                                openWebView(permission);
                            }
                        });
                    }
                    // A null view is skipped by bindClickListener, and each view gets its own
                    // listener instance.
                    bindClickListener(imageView, createClickListener());
                    bindClickListener(markView, createClickListener());
                    bindClickListener(brandView, createClickListener());
                    bindClickListener(summaryView, createClickListener());
                    bindClickListener(noneContainer, createClickListener());
                    bindClickListener(buttonView, createClickListener());
                    // The skip view tracks CLOSE rather than CLICK and dismisses without calling
                    // onAdClick.
                    bindClickListener(countDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });
                    // First tick after one second, then one every second. Starting from 5, the
                    // ticks show 5, 4, 3, 2, 1, 0; from the seventh tick on, the value, now below
                    // zero, is reset and 0 is shown.
                    countDownTimer.start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (countDownView != null) {
                                countDownView.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });
                    // Fading in also schedules the dismiss, so the five seconds are counted from
                    // this point.
                    fadeInView(container);
                    // VIEW is tracked before handleShow reports the show and calls onAdShow.
                    trackEvent(AdEvent.VIEW);
                    handleShow();
                } catch (Exception e) {
                    LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 68), e);
                    handleError(MimoAdError.ERROR_3001);
                    if (adListener != null) {
                        adListener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * CLICK events carry the layout's recorded view event info; every other event sends only the
     * ad info.
     */
    private void trackEvent(AdEvent event) {
        LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 53), new Object[]{StringDecoder2.decode(new byte[]{}, 105), event.name(), StringDecoder2.decode(new byte[]{}, 197), event.value()});
        if (event == AdEvent.CLICK) {
            // adLayout must be inflated by this point, which holds because clicks come only from
            // views inside it.
            eventTracker.trackEventWithParams(event, adInfo, adLayout.getViewEventInfo());
        } else {
            eventTracker.trackEvent(event, adInfo);
        }
    }

    /**
     * Schedules the dismiss before making the container visible and fading it in from fully
     * transparent.
     */
    private void fadeInView(View view) {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 166));
        scheduleDismiss();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(fadeDuration);
        view.startAnimation(animation);
    }

    /**
     * Always posts the same runnable, so cancelDismissTimer can remove it by reference.
     */
    private void scheduleDismiss() {
        SdkContext.getMainHandler().postDelayed(dismissRunnable, displayDelay);
    }

    /**
     * Reports the show to analytics with the load time, then tells the listener.
     */
    private void handleShow() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 173));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, ByteStringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 108), loadTimeMillis, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }
}
