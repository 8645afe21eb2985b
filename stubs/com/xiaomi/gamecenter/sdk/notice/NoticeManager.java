// Stand-in for the game-center notice feed (its server is not rebuilt): a load finds no server and reports failure.
package com.xiaomi.gamecenter.sdk.notice;

import android.content.Context;

public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void loadNotice(Context context, RequestListener listener) {
        listener.onFailure("unreachable");
    }
}
