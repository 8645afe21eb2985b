/*
 * Manages one banner ad from request to dismissal. bind records the request time and builds a
 * BannerTemplateView on the main thread. The controller is the view's listener: onShown places the
 * view in the host container and sets up exposure tracking, and onFallback reports a render
 * failure. show later swaps in a new ad by sliding it over the current one. Clicks, closes and
 * exposures go to the AdMonitorTracker and to the caller's BannerInteractionListener. All view
 * work runs through mainHandler, and the fields are shared state between these callbacks.
 */
package ad.banner.loader;

import app.ad.banner.BannerTemplateView;
import adview.sdk.base.common.widget.tracking.ShownTrackingView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.landing.ClickHelper;
import adsdk.core.base.lib.internal.widget.ExposureChecker;
import ad.tracking.events.AdMonitorTracker;
import ad.tracking.events.AdTrackParams;
import app.device.util.LogUtils;
import app.device.util.ViewUtils;
import analytics.tracking.AnalyticsReporter;
import device.identity.DeviceInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigDecimal;

/**
 * Receives callbacks from the template view and from the ShownTrackingView, and turns them into
 * tracking events and listener calls.
 */
public class BannerAdController implements BannerTemplateView.BannerViewListener, ShownTrackingView.OnShownListener {
    public BaseAdInfo adInfo;
    public Activity activity;
    public Context appContext;
    public BannerTemplateView bannerView;
    public ViewGroup container;
    public ShownTrackingView shownView;
    public ExposureChecker exposureChecker;
    public Handler mainHandler;
    public BannerAd.BannerInteractionListener interactionListener;
    /**
     * Scale applied to the banner root in addBannerView; it is clamped there and the clamped value
     * is kept here.
     */
    public float scale;
    /**
     * False until show runs; once true, every later addBannerView slides the new view in instead
     * of just replacing it.
     */
    public boolean slideIn;
    /**
     * Set in bind and passed with each analytics event reported from onShown and onFallback.
     */
    public long requestTime = 0;
    public AdMonitorTracker<BaseAdInfo> adTracker;
    public ClickHelper<BaseAdInfo> clickHelper;

    /**
     * Keeps the application context for building views; the activity is only known later, in bind.
     * The click helper shares the same tracker as this controller.
     */
    public BannerAdController(Context c, AdMonitorTracker<BaseAdInfo> t) {
        appContext = c.getApplicationContext();
        adTracker = t;
        mainHandler = new Handler(Looper.getMainLooper());
        clickHelper = new ClickHelper<>(appContext, t);
    }

    /**
     * Must run before show, because show needs the container and bannerView that this method and
     * its posted task set. Callers may use any thread, since the view is built in a task posted to
     * the main looper.
     */
    public void bind(final Activity activity, final BaseAdInfo info, final ViewGroup container, float scale, final BannerAd.BannerInteractionListener interactionListener) {
        //记录请求广告时间
        requestTime = System.currentTimeMillis();
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 106));
        this.adInfo = info;
        this.activity = activity;
        this.interactionListener = interactionListener;

        // With no ad info, the failure goes straight to the listener and no view is built. The
        // listener is then dropped, so later callbacks reach no one.
        if(this.adInfo == null) {
            handleRenderFailure(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 83));
            return;
        }
        // Must follow the null check, since it calls a method on info.
        info.setLaunchActivity(activity);

        this.scale = scale;
        this.container = container;

        // bannerView is assigned only when this task runs, so show called before then sees it as
        // null and returns.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.debugLine(StringDecoder.decode(new byte[]{84, 105, 57, 66, 76, 48, 111, 52, 98, 83, 82, 110, 67, 71, 89, 83, 89, 65, 57, 106, 68, 50, 111, 89, 10}, 12), StringDecoder.decode(new byte[]{}, 186));
                    bannerView = new BannerTemplateView(appContext);
                    bannerView.setViewListener(BannerAdController.this);
                    bannerView.bind(activity, info);
                } catch (Exception e) {
                    LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 11), e);
                    // A failure building or binding the view goes down the same path as a fallback
                    // reported by the view itself.
                    onFallback();
                }
            }
        });
    }

    /**
     * Replaces the current ad with a new one. It does nothing unless bind has already produced a
     * bannerView and a container.
     */
    public void show(final BaseAdInfo adInfo) {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 238));
        if (container == null || adInfo == null || bannerView == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 16), new StringBuilder().append(StringDecoder.decode(new byte[]{}, 138)).append(container== null).append(StringDecoder.decode(new byte[]{}, 1)).append(adInfo == null).append(StringDecoder2.decode(new byte[]{}, 140)).append(bannerView == null).toString());
            return;
        }

        this.mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Set before the new view can report onShown, so that addBannerView
                            // takes the slide-in branch.
                            slideIn = true;
                            // The new view is held in a local. The field still names the old view,
                            // which animateIn slides out before making the swap.
                            final BannerTemplateView bannerView = new BannerTemplateView(appContext);
                            bannerView.setViewListener(BannerAdController.this);
                            bannerView.bind(activity, adInfo);
                            // The controller moves to the new ad only after its view is bound
                            // without an exception.
                            BannerAdController.this.adInfo = adInfo;
                        } catch (Exception e) {
                            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 209), e);
                            onFallback();
                        }
                    }
                });
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Used by onClose. It stops any pending exposure check, empties the container and forgets the
     * view. The listener is not cleared here.
     */
    public void destroy() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 14));
        // exposureChecker is run as a Runnable on mainHandler, so removing its callbacks stops a
        // check that is already queued.
        if (this.exposureChecker != null) {
            this.mainHandler.removeCallbacks(this.exposureChecker);
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }
        clickHelper.clear();

        this.bannerView = null;
    }

    // 横屏时调整非TEMPLATE_1模板的宽度和下载按钮边距
    public final void adjustBannerSize(final BannerTemplateView view) {
        // Only non-TEMPLATE_1 ads shown in landscape are resized; every other case returns with
        // the view unchanged.
        BannerAdTemplateType templateType = BannerAdTemplateType.typeOf(adInfo);
        if (templateType == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        if (config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        // Hidden until the posted task runs after layout, so view.getWidth() is the measured width
        // and the unadjusted size is never shown.
        view.setVisibility(View.INVISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                // The bounds are 1560/2340 and 1080/2340 of the screen width. On a 2340-px-wide
                // screen, that gives max 1560 and min 1080.
                int maxWidth = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                int minWidth = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;
                TextView download = view.getDownLoadView();
                if (download != null) {
                    RelativeLayout.LayoutParams downloadLayoutParams = (RelativeLayout.LayoutParams) download.getLayoutParams();
                    // The left margin moves from 7.3dp toward 12.4dp as the width goes from min to
                    // max, using integer division. Example: width 1320 between 1080 and 1560 adds
                    // half of 5.1dp. The width used is the one measured before the clamp below.
                    downloadLayoutParams.leftMargin = DeviceInfo.dpToPx(view.getContext(), 5.1f) * (view.getWidth() - minWidth) / (maxWidth - minWidth)
                            + DeviceInfo.dpToPx(view.getContext(), 7.3f);
                    downloadLayoutParams.rightMargin = DeviceInfo.dpToPx(view.getContext(), 10.9f);
                    download.setLayoutParams(downloadLayoutParams);
                }

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Widths already inside [minWidth, maxWidth] keep their current layout width.
                if (view.getWidth() > maxWidth) {
                    layoutParams.width = maxWidth;
                } else if (view.getWidth() < minWidth) {
                    layoutParams.width = minWidth;
                }
                view.setLayoutParams(layoutParams);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The template view reports that it rendered. The event is reported, the view is placed, and
     * the caller is told the render succeeded. With a null container, only the report and the
     * onRenderSuccess call happen.
     */
    @Override
    public void onShown(final BannerTemplateView v) {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 63));
        AnalyticsReporter.reportAdEvent(this.adInfo.getUpId(), this.adInfo, StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 4), this.requestTime, "");
        if (container != null) {
            addBannerView(v);

            // Any earlier tracking view is removed first, so the container keeps only one
            // ShownTrackingView at a time.
            this.shownView = findShownView(container);
            if (this.shownView != null) {
                container.removeView(this.shownView);
            }

            this.shownView = new ShownTrackingView(container);
            // The checker runs on mainHandler; when it decides the container is visible,
            // notifyAdShown records the VIEW event.
            this.exposureChecker = new ExposureChecker(this.mainHandler, container, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    BannerAdController.this.notifyAdShown();
                }
            });
            this.shownView.setOnShownListener(this);
            container.addView(this.shownView);
        }

        // onRenderSuccess is called whether or not the container was present.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Reports a render failure to analytics and to the listener with ERROR_3000. The listener is
     * kept, unlike in handleRenderFailure.
     */
    @Override
    public void onFallback() {
        LogUtils.error(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 206));
        AnalyticsReporter.reportAdEvent(this.adInfo.getUpId(), this.adInfo, StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 212), requestTime, StringDecoder.decode(new byte[]{}, 145));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * Tracks CLOSE, then tells the listener and drops it, then tears down the view and the pending
     * checks.
     */
    @Override
    public void onClose() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 205));
        adTracker.trackEventWithParams(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    /**
     * A click is counted only if the click helper allows one for this ad and area. It is tracked
     * first and then recorded, so the next canClick check sees it.
     */
    @Override
    public void onClick(View v, AdTrackParams adTrackParams) {
        ClickAreaType clickArea = ViewUtils.getClickArea(v);
        if (!this.clickHelper.canClick(this.adInfo, clickArea)) {
            return;
        }

        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 228));
        adTracker.trackEventWithParams(AdEvent.CLICK, adInfo, adTrackParams);
        clickHelper.recordClick(adInfo, clickArea);
        notifyClick();
    }

    /**
     * Stops any queued exposure check while paused.
     */
    @Override
    public void onPause() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 41));
        if (this.exposureChecker != null) {
            mainHandler.removeCallbacks(this.exposureChecker);
        }
    }

    /**
     * Removing before posting keeps at most one pending run of the checker after a resume.
     */
    @Override
    public void onResume() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 255));
        if (this.exposureChecker != null) {
            mainHandler.removeCallbacks(this.exposureChecker);
            mainHandler.post(this.exposureChecker);
        }
    }

    /**
     * Called from the exposure checker. It tracks a VIEW event for the current adInfo and forwards
     * onAdShow.
     */
    public final void notifyAdShown() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 170));
        adTracker.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void notifyClick() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 192));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * The listener is cleared after onAdDismiss, so no listener callbacks follow a dismiss.
     */
    public final void notifyDismiss() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 15));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    /**
     * Logs the code and message, then sends them to the listener once and clears it.
     */
    public final void handleRenderFailure(int errorCode, String errorMsg) {
        String msg = StringDecoder2.decode(new byte[]{}, 190) + errorCode
                + StringDecoder2.decode(new byte[]{}, 188)
                + errorMsg;
        LogUtils.error(StringDecoder.decode(new byte[]{}, 120), msg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }

    /**
     * Puts the view alone in the container, full size and centred horizontally. It then fits its
     * width to landscape and applies the clamped scale to its root.
     */
    public final void addBannerView(final BannerTemplateView view) {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 241));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Without slide-in, the old view is simply replaced. With slide-in, the new view starts
        // one screen width to the right and animateIn brings it to 0.
        if (!slideIn) {
            container.removeAllViews();
            container.addView(view, layoutParams);
        } else {
            // 创建的广告页面在滑入之前先移出屏幕
            view.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(view, layoutParams);
            animateIn(view);
        }
        // Runs after the view is added, because the resize task reads the view's layout params and
        // measured width.
        adjustBannerSize(view);

        // 缩放比例小于0时取0.01，大于1时取1
        BigDecimal scaleBig = BigDecimal.valueOf(scale);
        BigDecimal min = BigDecimal.valueOf(0F);
        BigDecimal max = BigDecimal.valueOf(1.0F);
        // Both checks compare the original scale, and zero is left as 0. Example: 1.5 becomes 1.0,
        // -0.2 becomes 0.01, and 0.6 is unchanged.
        if (scaleBig.compareTo(min) < 0) {
            scale = 0.01f;
        }
        if (scaleBig.compareTo(max) > 0) {
            scale = 1.0f;
        }
        // The scale is applied to the banner root only, and only when the view has one.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Slides the current bannerView out to the left while the new view slides in from the right,
     * both over one screen width, then makes the new view current.
     */
    public final void animateIn(final BannerTemplateView view) {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 234));
        // With no current view there is nothing to slide out. The new view stays at the offset the
        // caller set, and the field is not updated.
        if (bannerView == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 177));
            return;
        }

        int screenWidth = DeviceInfo.getScreenWidth(appContext);
        //当前View从当前位置向左移出屏幕
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(bannerView, StringDecoder2.decode(new byte[]{}, 102), bannerView.getTranslationX(), -screenWidth);
        //新View开始位置：x=屏幕宽度
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 252), screenWidth, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both animations start together, so the new view takes the old one's place in step.
        animatorSet.playTogether(outAnim, inAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //直接释放
                if (bannerView != null) {
                    // The old view is released only when the animation ends normally, and is then
                    // replaced by the new one.
                    bannerView.release();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel, the new view becomes current without releasing the old one.
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Returns the first direct child that is a ShownTrackingView, or null; nested children are not
     * searched.
     */
    public ShownTrackingView findShownView(ViewGroup parent) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ShownTrackingView) {
                return (ShownTrackingView) child;
            }
        }
        return null;
    }
}
