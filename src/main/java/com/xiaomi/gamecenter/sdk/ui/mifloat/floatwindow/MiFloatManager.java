package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 悬浮球：挂在当前页面的内容区，登录后显示
 */
public class MiFloatManager {
    private static final MiFloatManager INSTANCE = new MiFloatManager();
    public static MiFloatView mFloatView;

    public WindowBounds windowBounds = new WindowBounds();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<ViewGroup> container = new WeakReference<>(null);
    private Context context;
    private boolean showing;
    private boolean pointShown;

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return "MiFloatManager";
    }

    public static Context getContext(MiFloatManager manager) {
        return manager.context;
    }

    public static ViewGroup getContainer(MiFloatManager manager) {
        return manager.container.get();
    }

    public static Handler getHandler(MiFloatManager manager) {
        return manager.handler;
    }

    public static boolean isFloatShowing(MiFloatManager manager) {
        return manager.showing;
    }

    public static void setShowing(MiFloatManager manager, boolean showing) {
        manager.showing = showing;
    }

    // 切换到新页面时把悬浮球移过去
    public void attach(Context ctx) {
        if (!(ctx instanceof Activity)) {
            return;
        }
        context = ctx;
        container = new WeakReference<>(((Activity) ctx).findViewById(android.R.id.content));
        if (showing) {
            handler.post(this::addFloat);
        }
    }

    public void showFloat() {
        if (context == null || !FloatSettings.isFloatEnabled(context)) {
            return;
        }
        showing = true;
        handler.post(this::addFloat);
    }

    private void addFloat() {
        ViewGroup parent = container.get();
        if (parent == null || !showing) {
            return;
        }
        if (mFloatView == null || mFloatView.getContext() != context) {
            mFloatView = new MiFloatView(context);
        }
        ViewUtils.removeFromParent(mFloatView);
        MiFloatPosition position = FloatSettings.getPosition(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mFloatView.size(), mFloatView.size());
        params.leftMargin = position.getX();
        params.topMargin = position.getY();
        parent.addView(mFloatView, params);
        mFloatView.setPointShown(pointShown);
        Logger.d(getTag(), "float shown at " + position);
    }

    public void hideFloat() {
        showing = false;
        handler.post(() -> ViewUtils.removeFromParent(mFloatView));
    }

    // 页面暂停：先从页面上拿下，回到前台时 attach 再挂上
    public void hide() {
        handler.post(() -> ViewUtils.removeFromParent(mFloatView));
    }

    public void release() {
        hideFloat();
        container = new WeakReference<>(null);
        context = null;
    }

    public void dismissMenu() {
    }

    public void showPoint() {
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
        showFloat();
    }

    public void onLoginFailed() {
        hideFloat();
    }
}
