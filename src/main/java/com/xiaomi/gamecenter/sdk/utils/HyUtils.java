/*
 * Shared settings for game-center web pages: a mutable URL prefix that FloatUtil.open puts in
 * front of page paths, the app's background executor, and the package name used as a URL suffix.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.util.concurrent.ExecutorService;

/**
 * 游戏中心网页（帮助页、H5 支付）相关
 */
public class HyUtils {
    public static String urlPrefix = "";

    public static ExecutorService getExecutor() {
        return AppExecutors.getInstance().getBackgroundExecutor();
    }

    // H5 支付组件不在本包中
    public static boolean isHyEnabled(Context context) {
        return false;
    }

    public static String getUrlSuffix(Context context) {
        return context.getPackageName();
    }
}
