/*
 * Shows a toast with the given text. The duration is passed straight to Toast, usually
 * LENGTH_SHORT or LENGTH_LONG.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.Toast;

public class UiUtils {
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
