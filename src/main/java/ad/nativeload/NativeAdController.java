/*
 * Tracks how the app shows one native ad. trackAd sets the ad record and clears the shown flag.
 * registerViewListener wires a click handler and a single show event to a view. release unbinds
 * both. Each click or show goes first to an AdMonitorTracker, then to the listener.
 */
package ad.nativeload;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import ad.tracking.events.AdMonitorTracker;
import app.device.util.SdkContext;

/**
 * Follows the app's view of a loaded native ad: its first showing and its clicks reach the listener and the
 * ad's monitors.
 */
public class NativeAdController {
    public static final String TRACKER = "native";

    public BaseAdInfo adInfo;
    public View adView;
    public AdMonitorTracker<BaseAdInfo> tracker;
    public boolean shown;
    private View.OnAttachStateChangeListener attachListener;

    public void trackAd(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // Clearing shown lets the next registered view report a show for this new ad.
        shown = false;
    }

    public void registerViewListener(View view, final NativeAd.NativeAdInteractionListener listener) {
        // Unbinds the previous view first, so it no longer sends clicks or a late show.
        release();
        adView = view;
        tracker = new AdMonitorTracker<>(SdkContext.getContext(), TRACKER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adInfo field at click time, so a later trackAd changes what is
                // reported.
                tracker.trackEvent(AdEvent.CLICK, adInfo);
                listener.onAdClick();
            }
        });
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // shown is cleared only by trackAd, so registering again for the same ad does not
                // fire the view event or onAdShow a second time.
                if (!shown) {
                    shown = true;
                    tracker.trackEvent(AdEvent.VIEW, adInfo);
                    listener.onAdShow();
                }
            }
        };
        if (view.isAttachedToWindow()) {
            show.run();
        } else {
            view.addOnAttachStateChangeListener(attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removes itself so a later re-attach does not run show again.
                    v.removeOnAttachStateChangeListener(this);
                    show.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void release() {
        if (adView != null) {
            adView.setOnClickListener(null);
            adView.removeOnAttachStateChangeListener(attachListener);
            attachListener = null;
            adView = null;
        }
    }
}
