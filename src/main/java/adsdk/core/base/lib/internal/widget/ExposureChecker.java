/*
 * Polls a target view on the given Handler and calls onAdShow once the view has stayed at least
 * half visible without a break for requiredDurationMillis. run() keeps its state in visibleSince
 * and exposed. A poll that finds the view out of view resets the timer, and after the report,
 * exposed makes every later run return at once. The first run must be posted by the caller.
 */
package adsdk.core.base.lib.internal.widget;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.device.util.LogUtils;
import app.device.util.TimeUtils;
import app.strings.StringDecoder2;

public class ExposureChecker implements Runnable {
    /**
     * Half of TimeUtils.MILLIS_PER_SECOND. Re-polls are posted every tenth of that unit.
     */
    public final int requiredDurationMillis = TimeUtils.MILLIS_PER_SECOND / 2;
    /**
     * 0 means no visible stretch is being timed. Otherwise it holds the System.currentTimeMillis
     * value at which the current stretch began.
     */
    public long visibleSince = 0L;
    public boolean exposed = false;
    public Handler handler;
    public OnAdShowListener listener;
    public View targetView;

    public ExposureChecker(Handler handler, View targetView, OnAdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.targetView = targetView;
    }

    /**
     * Only height is compared, so horizontal clipping is ignored. Example: measured height 200 and
     * rate 0.5 give a threshold of 100, so a visible rect 90 pixels tall returns false.
     */
    public final boolean isViewVisible(View view, double minVisibilityRate) {
        if (view == null) return false;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE
                    || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE
                    || !isAttached(view)) {
                return false;
            }
        }

        Rect windowRect = new Rect();
        if (!view.getGlobalVisibleRect(windowRect)) return false;

        int viewTotalHeight = view.getMeasuredHeight();
        int viewTotalWidth = view.getMeasuredWidth();

        // Without this check, an unmeasured view would pass, because 0 >= 0 * rate.
        if (viewTotalHeight <= 0 || viewTotalWidth <= 0) return false; // hidden view

        int visibleHeight = windowRect.bottom - windowRect.top;

        return (visibleHeight >= viewTotalHeight * minVisibilityRate);
    }

    public final void notifyShow() {
        listener.onAdShow();
    }

    public final boolean isAttached(View view) {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = view.isAttachedToWindow();
        } else {
            result = view.getWindowToken() != null;
        }
        return result;
    }

    @Override
    public void run() {
        if (exposed) {
            return;
        }

        LogUtils.info(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 16));
        // With no target, nothing is reposted, so polling stops for good.
        if (targetView == null) {
            visibleSince = 0;
            return;
        }
        if (isViewVisible(targetView, 0.5)) {
            long timestamp = System.currentTimeMillis();
            if (visibleSince == 0) {
                visibleSince = timestamp;
            }
            // Reports once TimeUtils.isExpired says requiredDurationMillis has passed since
            // visibleSince.
            if (TimeUtils.isExpired(visibleSince, requiredDurationMillis)) {
                // Drops any pending post of this runnable so that no further poll runs after the
                // report.
                handler.removeCallbacks(this);
                this.exposed = true;
                notifyShow();
            } else {
                this.handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
            }
        } else {
            // Polling continues, but the visible stretch has to start over.
            this.handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
            visibleSince = 0;
            exposed = false;
        }
    }

    public interface OnAdShowListener  {
        void onAdShow();
    }
}
