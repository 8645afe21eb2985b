/*
 * Pulses a view's scale from 1 to 1.08 and back over one second, either once or endlessly. attach
 * resets the old target before taking a new one. release cancels the animation and puts the scale
 * back to 1.
 */
package app.ad.banner;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The pulse of an ad's action button: scales the attached view up and back, once or until released.
 * start/isRunning/stop are the same calls as show/isShowing/release.
 */
public class BannerAdManager {
    public final boolean once;
    public View target;
    public ObjectAnimator animator;

    public BannerAdManager(boolean once) {
        this.once = once;
    }

    public void attach(View view) {
        release();
        target = view;
    }

    public void show() {
        // Skips when no view is attached or a pulse is already running, so repeated calls do not
        // stack animators. After a single pulse ends, a new one can start.
        if (target == null || isShowing()) {
            return;
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f));
        animator.setDuration(1000L);
        // A repeat count of 0 plays the cycle once, and INFINITE repeats it until release cancels
        // it.
        animator.setRepeatCount(once ? 0 : ValueAnimator.INFINITE);
        animator.start();
    }

    public boolean isShowing() {
        return animator != null && animator.isRunning();
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Cancelling leaves the view at its current scale, for example 1.05, so scale is reset to
        // 1.
        if (target != null) {
            target.setScaleX(1f);
            target.setScaleY(1f);
        }
    }

    public void start() {
        show();
    }

    public boolean isRunning() {
        return isShowing();
    }

    public void stop() {
        release();
    }
}
