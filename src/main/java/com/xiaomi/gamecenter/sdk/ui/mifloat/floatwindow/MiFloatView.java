/*
 * A round floating button that follows the finger while dragged and slides half off the edge it
 * sits on. Its position lives in the frame layout params: leftMargin and topMargin are its x and y
 * in the parent, and every move goes through moveTo. The status field decides what it may do. The
 * manager's handler triggers hideAtSide, snapToSide and refreshState, and touches report back
 * through the FloatViewListener given in setListeners. The ball is 48 dp across, with a red point
 * a quarter of that size in the top end corner.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * 悬浮球视图：圆形图标，右上角红点表示有新消息；可拖动，松手贴边，闲置时半隐藏在边上
 */
public class MiFloatView extends FrameLayout {
    public static final String TAG = "MiFloatView";

    public enum STATUS {
        NORMAL, LEFT_HIDE, RIGHT_HIDE, DISABLE, NOTHING_CAN_DO
    }

    public interface FloatCallback {
        void onAnimationFinished();

        void onFloatClick();
    }

    /**
     * Public, and also written by the manager. DISABLE and NOTHING_CAN_DO dim the view, and
     * NOTHING_CAN_DO also turns off drag handling.
     */
    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    private final View pointView;
    private boolean animating;
    private FloatViewListener listener;
    private FloatCallback floatCallback;
    private AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener;
    /**
     * The raw screen coordinates at the press and the margins at that moment; a drag moves
     * relative to these.
     */
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragged;

    public MiFloatView(Context context) {
        super(context);
        iconView = new ImageView(context);
        // The icon fills the view, and the drawable size only sets its intrinsic size.
        iconView.setImageDrawable(circle(Color.rgb(255, 103, 0), size()));
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new View(context);
        pointView.setBackground(circle(Color.RED, size() / 4));
        // The point is a quarter of the ball's size, for example 36 px on a 144 px ball, and it
        // stays hidden until setPointShown(true).
        addView(pointView, new LayoutParams(size() / 4, size() / 4, Gravity.TOP | Gravity.END));
        pointView.setVisibility(GONE);
        // Setting layout params here makes params() valid before the view is added to a parent.
        setLayoutParams(new LayoutParams(size(), size()));
        setOnClickListener(new FloatViewClickListener(this));
        // Keyboard watching needs an activity's content frame, so other contexts skip it.
        if (context instanceof Activity) {
            keyboardListener = new KeyboardVisibilityListener(this);
            AndroidBug54971Workaround.watch(((Activity) context).findViewById(android.R.id.content),
                    keyboardListener);
        }
    }

    private static GradientDrawable circle(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static FloatCallback getFloatCallback(MiFloatView view) {
        return view.floatCallback;
    }

    public static AndroidBug54971Workaround.OnKeyboardChangeListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    void setListeners(FloatViewListener listener, FloatCallback callback) {
        this.listener = listener;
        this.floatCallback = callback;
    }

    int size() {
        // 48 dp converted to pixels and truncated, so a density of 3.0 gives 144.
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    void setPointShown(boolean shown) {
        pointView.setVisibility(shown ? VISIBLE : GONE);
    }

    private LayoutParams params() {
        return (LayoutParams) getLayoutParams();
    }

    private int parentWidth() {
        // Returns 0 while detached, so the edge checks treat the parent as zero wide.
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getWidth() : 0;
    }

    public int getFloatX() {
        return params().leftMargin;
    }

    public int getFloatY() {
        return params().topMargin;
    }

    public int getFloatWidth() {
        return params().width;
    }

    public int getFloatHeight() {
        return params().height;
    }

    public void moveTo(int x, int y) {
        LayoutParams params = params();
        params.gravity = Gravity.TOP | Gravity.START;
        // Only negative values are clamped here; the right and bottom limits come from the
        // manager's updateFloatLayout. Top-start gravity makes the margins count from the top-left
        // corner.
        params.leftMargin = Math.max(0, x);
        params.topMargin = Math.max(0, y);
        setLayoutParams(params);
    }

    public void restoreState(MiFloatPosition position) {
        moveTo(position.getX(), position.getY());
    }

    public boolean isOnRightSide() {
        // Compares the ball's centre with the parent's centre. For example, a parent of 1080, x
        // 400 and width 144 give 472, which is not above 540, so the ball is on the left.
        return getFloatX() + getFloatWidth() / 2 > parentWidth() / 2;
    }

    public boolean isAtSide() {
        // True when the ball is at or past either edge, for example x 0, or x 936 with a parent of
        // 1080 and width 144.
        return getFloatX() <= 0 || getFloatX() >= parentWidth() - getFloatWidth();
    }

    public boolean isHiddenAtSide() {
        return status == STATUS.LEFT_HIDE || status == STATUS.RIGHT_HIDE;
    }

    // 贴到较近的一边
    public void updatePosition() {
        moveTo(isOnRightSide() ? parentWidth() - getFloatWidth() : 0, getFloatY());
    }

    public void refreshState() {
        boolean usable = status != STATUS.DISABLE && status != STATUS.NOTHING_CAN_DO;
        // Statuses that cannot be used are shown at half opacity.
        setAlpha(usable ? 1f : 0.5f);
    }

    public void stopAnimation() {
        clearAnimation();
        animating = false;
    }

    public void reset() {
        stopAnimation();
        status = STATUS.NORMAL;
        setEnabled(true);
        setClickable(true);
        refreshState();
    }

    // 半隐藏到所贴的一边
    void hideAtSide() {
        // Only a NORMAL ball hides, so a ball that is already side-hidden, disabled or inert is
        // left alone.
        if (isHiddenAtSide() || status != STATUS.NORMAL) {
            return;
        }
        boolean right = isOnRightSide();
        // Moves the ball half its width past the nearer edge, for example 72 px to the right for a
        // 144 px ball on the right side.
        slide(0, right ? getFloatWidth() / 2f : -getFloatWidth() / 2f,
                right ? new RightHideAnimationListener(this) : new LeftHideAnimationListener(this));
    }

    public void showFromLeft() {
        slide(-getFloatWidth() / 2f, 0, new NormalAnimationListener(this));
    }

    public void showFromRight() {
        slide(getFloatWidth() / 2f, 0, new NormalAnimationListener(this));
    }

    void snapToSide() {
        int fromX = getFloatX();
        updatePosition();
        // The layout has already jumped to the edge, so the animation starts from the old offset.
        // For example, moving from x 400 to 0 animates a translation from 400 down to 0.
        slide(fromX - getFloatX(), 0, new NormalStatusAnimationListener(this));
    }

    void playEnable() {
        // Fades from 0.3 to full opacity over 300 ms, and the listener runs when the fade ends.
        Animation animation = new AlphaAnimation(0.3f, 1f);
        animation.setDuration(300);
        animation.setAnimationListener(new ToggleEnabledAnimationListener(this));
        startAnimation(animation);
    }

    private void slide(float fromX, float toX, Animation.AnimationListener animationListener) {
        Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(200);
        // Fill-after keeps the final translation drawn after the 200 ms, because a view animation
        // does not move the layout position.
        animation.setFillAfter(true);
        animation.setAnimationListener(animationListener);
        startAnimation(animation);
    }

    // 按下展开，拖动跟手，松手贴边并记住位置；没拖动算点击
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or when the ball is inert, touches get the default view handling.
        if (listener == null || status == STATUS.NOTHING_CAN_DO) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are based on the screen, so they stay stable while the view
                // moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getFloatX();
                startY = getFloatY();
                dragged = false;
                // Every press expands the ball, whether or not it turns into a drag.
                listener.expand();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // A drag starts once the combined movement exceeds a quarter of the width, for
                // example 36 px for a 144 px ball; after that, every move follows the finger.
                if (dragged || Math.abs(dx) + Math.abs(dy) > getFloatWidth() / 4) {
                    dragged = true;
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // After snapping, the edge position is reported and a hide is scheduled.
                    snapToSide();
                    listener.updatePosition(getFloatX(), getFloatY());
                    listener.scheduleHide();
                } else {
                    // A press that never passed the drag threshold counts as a click.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
