// Stand-in for the game-center real-name page (not rebuilt; nothing here starts it): the getters VerifyIdTask reads.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public class MiVerifyActivity extends Activity {
    MiAppEntry entry;
    long userId;
    String sessionId;
    String openId;

    public static MiAppEntry getVerifyEntry(MiVerifyActivity activity) {
        return activity.entry;
    }

    public static long getUserId(MiVerifyActivity activity) {
        return activity.userId;
    }

    public static String getSessionId(MiVerifyActivity activity) {
        return activity.sessionId;
    }

    public static String getOpenId(MiVerifyActivity activity) {
        return activity.openId;
    }
}
