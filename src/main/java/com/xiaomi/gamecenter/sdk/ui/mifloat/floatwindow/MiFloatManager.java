/*
 * A single shared controller that moves the floating ball between activities. attach points it at
 * each activity's content frame, and show, hide, menu and guide work is posted to a main-looper
 * handler as task objects, with delayed actions arriving as numbered messages. The ball view is
 * the static mFloatView, which showFloat rebuilds when the context changes. Static accessors that
 * take the manager let the package's listeners and tasks read and change its private state. attach
 * must run before showFloat, which does nothing while no context is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 悬浮球：挂在当前页面的内容区，登录后显示；点开菜单，闲置 3 秒半隐藏到边上
 */
public class MiFloatManager {
    private static final MiFloatManager INSTANCE = new MiFloatManager();
    /**
     * Static and shared by every accessor. It is null until the first showFloat, and handleMessage
     * drops every message while it is null.
     */
    public static MiFloatView mFloatView;

    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * The screen size in pixels, refreshed by updateScreenInfo on each attach and used by
     * updateFloatLayout to keep the ball on screen.
     */
    public WindowBounds windowBounds = new WindowBounds();
    /**
     * Bound to the main looper, so posted tasks and messages touch views on the UI thread no
     * matter which thread calls the public methods.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    private final FloatViewEventHandler eventHandler = new FloatViewEventHandler(this);
    /**
     * Weak so the long-lived singleton does not keep an old activity's views alive. get returns
     * null after the container is collected or after release.
     */
    private WeakReference<ViewGroup> container = new WeakReference<>(null);
    /**
     * A strong reference to the last Activity passed to attach, cleared only by release.
     */
    private Context context;
    private View guideView;
    private View menuView;
    private View panelView;
    private SensorManager sensorManager;
    /**
     * showing and menuShowing are set from outside through setShowing and setMenuShowing. showing
     * makes attach re-add the ball on a new page, and menuShowing controls whether dismissMenu
     * posts anything.
     */
    private boolean showing;
    private boolean menuShowing;
    /**
     * Remembered so a ball created later in showFloat starts with the same red-point state.
     */
    private boolean pointShown;
    /**
     * Once this is true, visibleInit stops posting the guide.
     */
    private boolean guideSkipped;
    /**
     * Keeps the application-wide component callbacks to a single registration across all attaches.
     */
    private boolean callbacksRegistered;
    /**
     * Kept so the next attach can remove it from the previous container.
     */
    private View.OnLayoutChangeListener layoutListener;

    // 摇一摇：把悬浮球重新挂上
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // These are the three axis readings. Comparing the squared length with 625 avoids a
            // square root: for example, 20, 15 and 10 give 400 + 225 + 100 = 725, which is above
            // 625, so a refresh is posted.
            float x = event.values[0], y = event.values[1], z = event.values[2];
            if (x * x + y * y + z * z > 25 * 25) {
                // Posted instead of run here, so the view work happens on the main looper.
                handler.post(new FloatRefreshTask(MiFloatManager.this));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return "MiFloatManager";
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static ViewGroup getContainer(MiFloatManager m) {
        return m.container.get();
    }

    public static ViewGroup getFloatContainer(MiFloatManager m) {
        return m.container.get();
    }

    public static MiFloatView getFloatView(MiFloatManager m) {
        return mFloatView;
    }

    public static MiFloatPosition getSavedState(MiFloatManager m) {
        return FloatSettings.getPosition(m.context);
    }

    public static View getGuideView(MiFloatManager m) {
        return m.guideView;
    }

    public static void setGuideView(MiFloatManager m, View view) {
        m.guideView = view;
    }

    static void setGuideSkipped(MiFloatManager m, boolean skipped) {
        m.guideSkipped = skipped;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static void setMenuView(MiFloatManager m, View view) {
        m.menuView = view;
    }

    public static View getPanelView(MiFloatManager m) {
        return m.panelView;
    }

    // 菜单下面的全屏透明层，点到它就收起菜单
    public static View getOverlayView(MiFloatManager m) {
        // Created once and then reused, and a click on it closes the panel through hidePanel.
        if (m.panelView == null) {
            m.panelView = new View(m.context);
            m.panelView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            m.panelView.setOnClickListener(v -> m.hidePanel());
        }
        // Removed from its parent before returning, because adding a view that already has a
        // parent throws. This lets callers always add the result.
        ViewUtils.removeFromParent(m.panelView);
        return m.panelView;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    public static void setShowing(MiFloatManager m, boolean showing) {
        m.showing = showing;
    }

    public static boolean isFloatAdded(MiFloatManager m) {
        // Added means a view exists and currently sits in some parent, and the showing flag is
        // tracked separately.
        return mFloatView != null && mFloatView.getParent() != null;
    }

    public static boolean isFloatShowing(MiFloatManager m) {
        return m.showing;
    }

    public static boolean isPanelAdded(MiFloatManager m) {
        return m.panelView != null && m.panelView.getParent() != null;
    }

    public static boolean shouldRefreshFloat(MiFloatManager m) {
        return isFloatAdded(m);
    }

    // 第一次显示时放出引导
    public static void visibleInit(MiFloatManager m) {
        // Runs only while no guide view exists and the guide has not been skipped. Once a guide
        // view is set, later calls do nothing.
        if (m.guideView == null && !m.guideSkipped) {
            m.handler.post(new InitViewsRunnable(m));
        }
    }

    public static void updateFloatLayout(MiFloatManager m) {
        // The position getters cast to FrameLayout.LayoutParams, so views with any other params
        // are skipped.
        if (mFloatView != null && mFloatView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // Clamps the ball so it fits the current screen. For example, a width of 1080 and a
            // ball of 144 give maxX 936, so x 1000 moves to 936; a ball wider than the screen
            // gives 0.
            int maxX = Math.max(0, m.windowBounds.width - mFloatView.getFloatWidth());
            int maxY = Math.max(0, m.windowBounds.height - mFloatView.getFloatHeight());
            mFloatView.moveTo(Math.min(mFloatView.getFloatX(), maxX), Math.min(mFloatView.getFloatY(), maxY));
            mFloatView.refreshState();
        }
    }

    public static void updatePanelLayout(MiFloatManager m) {
        if (m.panelView != null) {
            m.panelView.requestLayout();
        }
    }

    public static void updateScreenInfo(MiFloatManager m, Context ctx) {
        ScreenUtils.refreshDisplayInfo(ctx);
        m.windowBounds.width = ScreenUtils.getScreenWidth(ctx);
        m.windowBounds.height = ScreenUtils.getScreenHeight(ctx);
    }

    public static void resetFloatState(MiFloatManager m) {
        // DISABLE and NOTHING_CAN_DO are kept. Any other status, including a side-hidden one, goes
        // back to NORMAL.
        if (mFloatView != null && mFloatView.status != MiFloatView.STATUS.DISABLE
                && mFloatView.status != MiFloatView.STATUS.NOTHING_CAN_DO) {
            mFloatView.status = MiFloatView.STATUS.NORMAL;
        }
    }

    public static void enableFloat(MiFloatManager m) {
        // Requires a ball view, because with mFloatView null this call throws.
        mFloatView.playEnable();
    }

    public static void showPanel(MiFloatManager m) {
        View menu = new FrameLayout(m.context);
        // White at alpha 230 out of 255, so it is slightly see-through.
        menu.setBackgroundColor(Color.argb(230, 255, 255, 255));
        // Stored before the post, so the task and other readers treat this menu as the current
        // one.
        m.menuView = menu;
        m.handler.post(new ShowFloatRunnable(m, mFloatView, menu));
    }

    public static void showDisabledHint(MiFloatManager m) {
        m.handler.post(new ShowToastTask(m));
    }

    public static void onShown(MiFloatManager m) {
        m.eventHandler.scheduleHide();
    }

    private boolean handleMessage(Message msg) {
        // Messages that arrive before any ball exists are dropped.
        if (mFloatView == null) {
            return true;
        }
        switch (msg.what) {
            case 1001:
            case 1003:
            case 1009:
                mFloatView.hideAtSide();
                break;
            case 1002:
                mFloatView.stopAnimation();
                break;
            case 1008:
                mFloatView.refreshState();
                break;
            case 1010:
                mFloatView.snapToSide();
                break;
            case 1011:
                eventHandler.expand();
                break;
            default:
                break;
        }
        // Always returns true, so the Handler does not also pass the message to its own
        // handleMessage.
        return true;
    }

    // 切换到新页面时把悬浮球移过去
    public void attach(Context ctx) {
        // A context that is not an Activity leaves context and container unchanged, because the
        // ball needs an activity's content frame.
        if (!(ctx instanceof Activity)) {
            return;
        }
        context = ctx;
        ViewGroup content = ((Activity) ctx).findViewById(android.R.id.content);
        ViewGroup old = container.get();
        // Removed first so layout changes on the previous page stop reaching the manager.
        if (old != null && layoutListener != null) {
            old.removeOnLayoutChangeListener(layoutListener);
        }
        container = new WeakReference<>(content);
        updateScreenInfo(this, ctx);
        registerScreenCallbacks(ctx, content);
        // Only a ball already marked showing is moved to the new page; otherwise it waits for
        // showFloat.
        if (showing) {
            handler.post(new FloatWindowAttachTask(this));
        }
    }

    private void registerScreenCallbacks(Context ctx, ViewGroup content) {
        // A new handler is created for each attach and bound to this page's context.
        ScreenChangeListener listener = new ConfigChangeHandler(this, ctx);
        layoutListener = (v, l, t, r, b, ol, ot, or, ob) -> {
            // Width and height are checked separately. A rotation from 1080x2340 to 2340x1080
            // calls onMeasured(2340) and onSizeChanged(1080), while a change in height alone calls
            // only onSizeChanged.
            if (r - l != or - ol) {
                listener.onMeasured(r - l);
            }
            if (b - t != ob - ot) {
                listener.onSizeChanged(b - t);
            }
        };
        content.addOnLayoutChangeListener(layoutListener);
        // Registered once on the application context. It reads the context field when a change
        // arrives, so it follows the latest attach and is skipped after release.
        if (!callbacksRegistered) {
            callbacksRegistered = true;
            ctx.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (context != null) {
                        new ConfigChangeHandler(MiFloatManager.this, context).onConfigurationChanged(newConfig);
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    public void showFloat() {
        // Nothing is shown before attach, after release, or while the float is switched off in
        // settings.
        if (context == null || !FloatSettings.isFloatEnabled(context)) {
            return;
        }
        // A view built for one activity is not reused for another, so a new one is made whenever
        // the context changes.
        if (mFloatView == null || mFloatView.getContext() != context) {
            mFloatView = new MiFloatView(context);
            mFloatView.setListeners(eventHandler, new MiFloatView.FloatCallback() {
                @Override
                public void onAnimationFinished() {
                    eventHandler.scheduleHide();
                }

                @Override
                public void onFloatClick() {
                    eventHandler.onTouchRelease();
                }
            });
        }
        // Reapplies the remembered red point, which matters for a newly built view.
        mFloatView.setPointShown(pointShown);
        // The saved position is read now, on the calling thread, and passed to the show task.
        handler.post(new FloatWindowShowTask(this, FloatSettings.getPosition(context)));
    }

    public void hideFloat() {
        // The menu is dismissed before the ball is detached.
        dismissMenu();
        handler.post(new FloatWindowDetachTask(this));
    }

    // 页面暂停：先从页面上拿下，回到前台时 attach 再挂上
    public void hide() {
        // Pending 1003 messages would call hideAtSide on a ball that is no longer on a page, so
        // they are dropped first.
        handler.removeMessages(1003);
        handler.post(() -> ViewUtils.removeFromParent(mFloatView));
    }

    public void release() {
        hideFloat();
        // After release, showFloat does nothing until attach is called again.
        container = new WeakReference<>(null);
        context = null;
    }

    public void dismissMenu() {
        // Nothing is posted unless a menu is marked showing.
        if (menuShowing) {
            handler.post(new FloatCleanupTask(this, true));
        }
    }

    public void hidePanel() {
        // The overlay is removed at once, and the rest of the cleanup runs later on the main
        // looper with false, while dismissMenu uses true.
        ViewUtils.removeFromParent(panelView);
        handler.post(new FloatCleanupTask(this, false));
    }

    public void showPoint() {
        // The flag is set immediately and the view is updated on the main looper. A view created
        // later gets the flag in showFloat.
        pointShown = true;
        handler.post(() -> {
            if (mFloatView != null) {
                mFloatView.setPointShown(true);
            }
        });
    }

    public void hidePoint() {
        pointShown = false;
        handler.post(() -> {
            if (mFloatView != null) {
                mFloatView.setPointShown(false);
            }
        });
    }

    public void onLoginSuccess() {
        // Posted so that login results from any thread show or hide the ball on the main looper.
        handler.post(this::showFloat);
    }

    public void onLoginFailed() {
        handler.post(this::hideFloat);
    }
}
