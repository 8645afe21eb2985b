// Stand-in for the game-center sign-in UI (not rebuilt): every transfer comes back later on the main thread as
// cancelled by the user (-12), with no account.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ActionTransferUtils {
    public static void transfer(Activity activity, String key, ActionTransfor.DataAction data, ActionTransfor.Callback callback,
                                boolean wait) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ActionTransfor.DataAction answer = new ActionTransfor.DataAction();
            answer.resultCode = -12;
            callback.onResult(answer);
        });
    }
}
