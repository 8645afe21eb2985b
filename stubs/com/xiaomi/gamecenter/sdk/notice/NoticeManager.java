// Stand-in for the game-center notice feed (its server is not rebuilt): a load finds no server and reports failure.
package com.xiaomi.gamecenter.sdk.notice;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeDialogListener;

public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /** The listener told of each notice dialog shown: with no server no notice is shown, so it is told nothing. */
    public void setNoticeDialogListener(NoticeDialogListener listener) {
    }

    public void loadNotice(Context context, RequestListener listener) {
        listener.onFailure("unreachable");
    }
}
