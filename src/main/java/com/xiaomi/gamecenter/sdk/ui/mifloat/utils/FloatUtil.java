/*
 * Helpers for the floating ball: checking that a context is a live Activity, opening a page
 * through a URL built from HyUtils.urlPrefix, and dropping the saved position.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.utils.HyUtils;

public class FloatUtil {
    // 只挂在仍在前台的页面上
    public static boolean canAttach(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    // 打开游戏中心的页面；本机没有能打开的应用时不做事
    public static void open(Activity activity, String page, String extra) {
        // Plain concatenation of prefix, page and extra with no separator added, so any separator
        // must already be in page or extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HyUtils.urlPrefix + page + extra));
        // Without this check, startActivity would throw ActivityNotFoundException when no app
        // handles the URL.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static void reset(Context context) {
        FloatSettings.clearPosition(context);
    }
}
