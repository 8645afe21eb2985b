// Stand-in for the game-center pay-list page (billing UI, not rebuilt; nothing here starts it): the members that its
// callbacks call, ending the page and handing the result to the pay listener it was given.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

public class PayListActivity extends Activity {
    OnPayProcessListener listener;
    String callId;

    public static class PayListCallback {
        public PayListActivity activity;
    }

    public static String getCallId(PayListActivity activity) {
        return activity.callId;
    }

    public static void notifyPaySuccess(PayListActivity activity, String result) {
        finishWith(activity, 0);
    }

    public static void notifyPayFailure(PayListActivity activity, int code, String message) {
        finishWith(activity, code);
    }

    public static void continueAfterVerify(PayListActivity activity) {
    }

    public static void resumePay(PayListActivity activity) {
    }

    private static void finishWith(PayListActivity activity, int code) {
        activity.finish();
        if (activity.listener != null) {
            activity.listener.finishPayProcess(code);
        }
    }
}
