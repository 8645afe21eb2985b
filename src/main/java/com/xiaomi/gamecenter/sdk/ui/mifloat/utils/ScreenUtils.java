/*
 * Screen size and status bar state, cached in static fields shared by the whole process: the
 * refresh methods read current display metrics or window flags into the cache, and the getters
 * serve the cached values. Until refreshWidth or refreshHeight has stored a positive value, the
 * size getters read live display metrics on every call.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与状态栏
 */
public class ScreenUtils {
    private static int width;
    private static int height;
    private static boolean statusBarHidden;

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        // A cached 0 means no refresh has run yet, so the live metric is used instead.
        return width > 0 ? width : metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return height > 0 ? height : metrics(context).heightPixels;
    }

    /**
     * Returns whether the width changed, for example true after a rotation turns 1080 into 2340;
     * the first call returns true for any nonzero width, since the cache starts at 0.
     */
    public static boolean refreshWidth(Context context) {
        int old = width;
        width = metrics(context).widthPixels;
        return old != width;
    }

    public static boolean refreshHeight(Context context) {
        int old = height;
        height = metrics(context).heightPixels;
        return old != height;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimen.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static boolean isStatusBarHidden(Context context) {
        // Returns only what refreshScreenState last stored, which is false until that has run.
        return statusBarHidden;
    }

    public static void refreshScreenState(Context context) {
        // Hidden means the window has FLAG_FULLSCREEN set; a context that is not an Activity
        // always counts as not hidden.
        statusBarHidden = context instanceof Activity
                && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void refreshDisplayInfo(Context context) {
        refreshWidth(context);
        refreshHeight(context);
    }
}
