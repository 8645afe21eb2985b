/*
 * Shows one banner ad inside a caller-supplied container and passes its lifecycle on to a
 * BannerInteractionListener. show stores the ad, listener, scale and container, then builds a
 * BannerAdView on the main thread with this class as its listener. When that view reports it is
 * shown, onAdShown places it, attaches a ShownTrackingView and an ExposureChecker, and reports
 * render success. renderAd loads a later ad the same way but with slideEnabled set, so the new
 * view slides in while the current bannerView slides out. Click, view and close events go to the
 * monitor tracker, and release or a dismiss removes the views and pending exposure checks.
 */
package adsdk.core.runtime.internal.banner.loader;

import app.ad.banner.BannerAdView;
import adview.sdk.base.common.widget.tracking.ShownTrackingView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.tracking.events.AdTrackParams;
import ad.tracking.events.AdMonitorTracker;
import app.device.util.LogUtils;
import app.device.util.ViewUtils;
import analytics.tracking.AnalyticsReporter;
import device.identity.DeviceInfo;
import app.ads.landing.ClickHelper;
import adsdk.core.base.lib.internal.widget.ExposureChecker;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.math.BigDecimal;

/** 横幅广告管理器 **/
public class BannerAdManager implements BannerAdView.BannerViewListener, ShownTrackingView.OnShownListener {

    /**
     * Starts false, so the first banner placed after show is added without animation; renderAd
     * sets it true, and from then on every placement slides in.
     */
    public boolean slideEnabled;
    /**
     * Scale applied to the banner root on both axes; placeBannerView clamps it before use.
     */
    public float bannerScale;
    public Context appContext;
    public BaseAdInfo adInfo;
    public ViewGroup containerView;
    public ShownTrackingView shownTrackingView;
    public BannerAd.BannerInteractionListener interactionListener;
    /**
     * The banner currently on screen; startSlideAnimation swaps in the incoming view when its
     * animation ends or is cancelled, and release sets it to null.
     */
    public BannerAdView bannerView;
    /**
     * Posted to mainHandler as a Runnable; onPause, onResume and release remove or re-post it, and
     * its callback ends in notifyAdShown.
     */
    public ExposureChecker exposureChecker;

    public AdMonitorTracker<BaseAdInfo> monitorTracker; // 广告事件追踪器
    public ClickHelper<BaseAdInfo> bannerLayouts;
    public Handler mainHandler;
    /**
     * Millisecond timestamp taken in show and passed to each analytics report as the start of this
     * load.
     */
    public long loadStartTime = 0;
    public BannerAdManager(Context context, AdMonitorTracker<BaseAdInfo> adMonitorTracker) {
        // Only the application context is kept, so an Activity passed as context is not held; the
        // Activity for the ad is handed over in show through setLaunchActivity instead.
        this.appContext = context.getApplicationContext();
        this.monitorTracker = adMonitorTracker;
        // Bound to the main looper, so view creation and exposure checks posted here run on the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.bannerLayouts = new ClickHelper<>(appContext, adMonitorTracker);
    }

    /**
     * Reports a render failure with ERROR_3000 but, unlike notifyRenderFail, leaves
     * interactionListener set, so later events still reach it. It is also the error path when
     * building a view throws, and it needs adInfo to be non-null because getUpId is read from it.
     */
    @Override
    public void onClose() {
        LogUtils.error(ByteStringDecoder.decode(new byte[]{}, 234), ByteStringDecoder.decode(new byte[]{}, 170));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 11), ByteStringDecoder.decode(new byte[]{}, 1), loadStartTime, StringDecoder.decode(new byte[]{}, 67));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * Tracks a CLOSE event, notifies dismissal (which clears the listener), then releases the
     * views and pending exposure checks.
     */
    @Override
    public void onInfoClick() {
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 167));
        monitorTracker.trackEventWithParams(AdEvent.CLOSE, adInfo, null);
        notifyAdDismiss();
        release();
    }

    public final void dispatchAdClick() {
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 254), ByteStringDecoder.decode(new byte[]{}, 236));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public final void notifyAdShown() {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 189));
        monitorTracker.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }
    /**
     * Calling the listener and then clearing it means a failure is delivered at most once, and
     * every later listener call is skipped; for example, after show fails on a null ad, no
     * onRenderSuccess can follow.
     */
    public final void notifyRenderFail(int errorCode, String errorMsg) {
        String errorInfo = ByteStringDecoder.decode(new byte[]{}, 12) + errorCode + ByteStringDecoder.decode(new byte[]{}, 246) + errorMsg;
        LogUtils.error(StringDecoder.decode(new byte[]{}, 235), errorInfo);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }
    /**
     * Like notifyRenderFail, clears the listener after use, so dismissal reaches it at most once.
     */
    public final void notifyAdDismiss() {
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 150));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }
    /**
     * Scans only direct children and returns the first ShownTrackingView; an empty parent or one
     * without such a child yields null.
     */
    public ShownTrackingView findShownTrackingView(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ShownTrackingView) {
                return (ShownTrackingView) child;
            }
        }
        return null;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    /**
     * Only logs unless show has already set the container and created bannerView. The new view
     * reaches the screen only when its own onAdShown calls placeBannerView.
     */
    public void renderAd(final BaseAdInfo baseAdInfo) {
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 252));
        if (containerView == null || baseAdInfo == null || bannerView == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 219), ByteStringDecoder.decode(new byte[]{}, 44) + (containerView == null) + StringDecoder.decode(new byte[]{}, 188) + (baseAdInfo == null) + StringDecoder.decode(new byte[]{}, 246) + (bannerView == null));
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the view is built so its placement uses the slide animation.
                    slideEnabled = true;
                    // The new view replaces bannerView once it has been shown and slid in
                    BannerAdView newBannerView = new BannerAdView(appContext);
                    newBannerView.setViewListener(BannerAdManager.this);
                    newBannerView.setAdInfo(baseAdInfo);
                    // adInfo changes only when this runnable runs, so until then every callback
                    // reports against the previous ad.
                    adInfo = baseAdInfo;
                } catch (Exception e) {
                    LogUtils.errorWithCause(ByteStringDecoder.decode(new byte[]{}, 3), ByteStringDecoder.decode(new byte[]{}, 32), e);
                    onClose();
                }
            }
        });
    }

    /**
     * Replaces whatever the container holds with the given view at full size, then applies the
     * clamped scale.
     */
    public final void placeBannerView(BannerAdView bannerAdView) {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 130));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (!slideEnabled) {
            containerView.removeAllViews();
            containerView.addView(bannerAdView, layoutParams);
        } else {
            // Starting one minimum screen dimension to the right keeps the view off screen until
            // the slide-in moves it to 0.
            bannerAdView.setTranslationX(DeviceInfo.getMinScreenSize(appContext));
            containerView.removeAllViews();
            containerView.addView(bannerAdView, layoutParams);
            startSlideAnimation(bannerAdView);
        }
        // The range checks use the value read before any assignment: 1.5 becomes 1.0, -0.3 becomes
        // 0.01, 0.5 is kept, and exactly 0 also passes unchanged.
        BigDecimal scale = BigDecimal.valueOf((double) bannerScale);
        BigDecimal zero = BigDecimal.valueOf(0.0d);
        BigDecimal one = BigDecimal.valueOf(1.0d);
        if (scale.compareTo(zero) < 0) {
            bannerScale = 0.01f;
        }
        if (scale.compareTo(one) > 0) {
            bannerScale = 1.0f;
        }
        // Without a banner root the scale is stored but not applied.
        if (bannerAdView.getBannerRoot() != null) {
            bannerAdView.getBannerRoot().setScaleX(bannerScale);
            bannerAdView.getBannerRoot().setScaleY(bannerScale);
        }
    }
    /**
     * The view is placed first; then any tracker among the container's direct children is removed,
     * and a fresh ShownTrackingView with a new ExposureChecker is added, so each shown banner gets
     * its own exposure check.
     */
    @Override
    public void onAdShown(final BannerAdView bannerAdView) {
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 67), ByteStringDecoder.decode(new byte[]{}, 77));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, ByteStringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 251), loadStartTime, "");

        if (containerView != null) {
            placeBannerView(bannerAdView);
            shownTrackingView = findShownTrackingView(containerView);
            if (shownTrackingView != null) {
                containerView.removeView(shownTrackingView);
            }
            shownTrackingView = new ShownTrackingView(containerView);
            exposureChecker = new ExposureChecker(mainHandler, containerView, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    BannerAdManager.this.notifyAdShown();
                }
            });
            // 在 ShownTrackingView 上设置 OnShownListener
            shownTrackingView.setOnShownListener(this);
            // 将 ShownTrackingView 添加到 containerView
            containerView.addView(shownTrackingView);
        }
        // Render success is reported even when containerView is null, in which case nothing was
        // placed.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }


    /**
     * Needs the outgoing bannerView; without it the incoming view stays at its off-screen offset,
     * because nothing animates it.
     */
    public final void startSlideAnimation(final BannerAdView bannerAdView) {
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 164), ByteStringDecoder.decode(new byte[]{}, 232));
        if (bannerView == null) {
            LogUtils.error(ByteStringDecoder.decode(new byte[]{}, 130), ByteStringDecoder.decode(new byte[]{}, 211));
            return;
        }
        int minScreenSize = DeviceInfo.getMinScreenSize(appContext);
        // Both animators cover the same distance at once: with a minimum screen size of 1080, the
        // old view moves from its current offset to -1080 while the new one moves from 1080 to 0.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(bannerView, StringDecoder.decode(new byte[]{}, 223), new float[]{bannerView.getTranslationX(), (float) (-minScreenSize)});
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(bannerAdView, StringDecoder.decode(new byte[]{}, 146), new float[]{(float) minScreenSize, 0.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{slideOut, slideIn});
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
            @Override
            public void onAnimationStart(Animator animator) {
            }
            // A cancelled animation swaps views without releasing the old one; only a normal end
            // releases it first.
            @Override
            public void onAnimationCancel(Animator animator) {
                bannerView = bannerAdView;
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = bannerAdView;
            }
        });
        animatorSet.start();
    }

    /**
     * Clicks the ClickHelper rejects for this ad and click area are dropped before any tracking;
     * accepted ones are tracked with their parameters, handled, then passed to the listener.
     */
    @Override
    public void onAdClick(View view, AdTrackParams adTrackParams) {
        ClickAreaType clickArea = ViewUtils.getClickArea(view);
        if (!bannerLayouts.isClickAllowed(adInfo, clickArea)) {
            return;
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 85), ByteStringDecoder.decode(new byte[]{}, 183));
        monitorTracker.trackEventWithParams(AdEvent.CLICK, adInfo, adTrackParams);
        bannerLayouts.handleClick(adInfo, clickArea);
        dispatchAdClick();
    }

    /**
     * Removing the exposure check stops it while paused; onResume queues it again.
     */
    @Override
    public void onPause() {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 54), ByteStringDecoder.decode(new byte[]{}, 152));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    /**
     * Removing before posting keeps at most one queued copy of the check.
     */
    @Override
    public void onResume() {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 69));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
            mainHandler.post(exposureChecker);
        }
    }

    /**
     * Leaves interactionListener and adInfo as they are; clearing the container also removes the
     * ShownTrackingView.
     */
    public void release() {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 192));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        if (containerView != null) {
            containerView.removeAllViews();
        }
        bannerLayouts.release();
        bannerView = null;
    }

    /**
     * Resets loadStartTime and replaces the ad and listener each time it is called.
     */
    public void show(Activity activity, final BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener bannerInteractionListener) {
        loadStartTime = System.currentTimeMillis();
        LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 46));
        this.adInfo = adInfo;
        this.interactionListener = bannerInteractionListener;
        if (adInfo == null) {
            // A null ad is reported and the listener cleared before returning, so nothing further
            // reaches it.
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            LogUtils.error(ByteStringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 135));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.bannerScale = scale;
        this.containerView = container;
        // The view is built on the main thread; it shows up only after its onAdShown callback
        // places it in the container.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 57), ByteStringDecoder.decode(new byte[]{}, 255));
                    bannerView = new BannerAdView(appContext);
                    bannerView.setViewListener(BannerAdManager.this);
                    bannerView.setAdInfo(adInfo);
                } catch (Exception e) {
                    LogUtils.errorWithCause(ByteStringDecoder.decode(new byte[]{}, 56), ByteStringDecoder.decode(new byte[]{}, 218), e);
                    onClose();
                }
            }
        });
    }

}
