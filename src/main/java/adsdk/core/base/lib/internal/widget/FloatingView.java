/*
 * Shows a given view as a floating window over the activity that contains it. The window is
 * centered at the bottom and raised by offsetY, and it is removed again after delayMillis when
 * that is positive. create() supplies the view and delay; show() adds the view through the
 * activity's WindowManager and hide() removes it. isAttached stops a second add or a remove of a
 * view that was never added. Both show() and hide() log and return early when the view, its
 * activity or the window manager is missing.
 */
package adsdk.core.base.lib.internal.widget;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.device.util.LogUtils;
import app.device.util.SdkContext;
import app.device.util.ViewActivities;
import device.identity.DeviceInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class FloatingView {
    /**
     * Built once in the constructor. show() overwrites width, height and y before every add.
     */
    public final WindowManager.LayoutParams layoutParams;
    public View view;
    public long delayMillis;
    public WindowManager windowManager;
    /**
     * 30 dp in pixels for this device. With BOTTOM gravity, y is the gap from the bottom edge of
     * the window.
     */
    public int offsetY;
    public boolean isAttached;

    public FloatingView() {
        this.layoutParams = createLayoutParams();
        this.offsetY = DeviceInfo.dpToPx(SdkContext.getApplication(), 30.0F);
    }

    public static FloatingView create(View view, long delayMillis) {
        FloatingView fv = new FloatingView();
        fv.view = view;
        fv.delayMillis = delayMillis;
        return fv;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams result = new WindowManager.LayoutParams();
        // The window never takes focus or keys, and touches outside its bounds pass through to the
        // windows behind it.
        result.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        // An ordinary application window attached to the activity, not a system overlay.
        result.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        result.format = PixelFormat.TRANSLUCENT;
        result.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        result.width = WindowManager.LayoutParams.WRAP_CONTENT;
        result.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return result;
    }

    public void hide() {
        if (view == null) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 90));
            return;
        }
        Activity activity = ViewActivities.findActivity(view);
        if (activity == null || ViewActivities.isActivityGone(activity)) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 49));
            return;
        }

        WindowManager windowManager = this.getWindowManager(activity);
        if (windowManager == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 242));
            return;
        }
        // isAttached is cleared only when removeView succeeds, so after a failure a later hide()
        // tries again.
        if (this.isAttached) {
            try {
                windowManager.removeView(view);
                this.isAttached = false;
            } catch (Exception e) {
                LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 193), e);
            }
        }
    }

    public void show() {
        if (view == null) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 71));
            return;
        }
        Activity activity = ViewActivities.findActivity(view);
        if (activity == null || ViewActivities.isActivityGone(activity)) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 105));
            return;
        }

        WindowManager windowManager = this.getWindowManager(activity);
        if (windowManager == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 115));
            return;
        }

        if (!this.isAttached) {
            try {
                // An explicit size in the view's own layout params replaces WRAP_CONTENT. Example:
                // params of 300 by 100 give a 300 by 100 window.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    layoutParams.width = params.width;
                    layoutParams.height = params.height;
                }
                this.layoutParams.y = this.offsetY;
                // If addView throws, isAttached stays false and the next show() tries again.
                windowManager.addView(view, layoutParams);
                this.isAttached = true;
            } catch (Exception e) {
                LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 121), e);
            }
        }
        // Posted on every show() call, even when the view was already attached or addView failed.
        // A hide() that finds isAttached false does nothing.
        if (this.delayMillis > 0) {
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, delayMillis);
        }
    }

    /**
     * Cached on first use. Later calls ignore their activity argument and return the manager of
     * the first activity.
     */
    public final WindowManager getWindowManager(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 130));
        }
        return windowManager;
    }
}
