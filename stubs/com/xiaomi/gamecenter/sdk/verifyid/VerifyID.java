// Stand-in for the game-center real-name verification service (not rebuilt): every check answers "not verified".
package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;

public class VerifyID {
    public interface Callback {
        void onResult(boolean verified);
    }

    public static void verify(Context context, String packageName, int requestCode, Callback callback) {
        callback.onResult(false);
    }
}
