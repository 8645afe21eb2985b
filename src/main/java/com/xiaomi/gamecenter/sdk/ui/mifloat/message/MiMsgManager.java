/*
 * Shows marquee text across the top of the activity given to attach. Only a weak reference is
 * held, so a finished activity can be collected. showMarquee adds a new single-line scrolling
 * TextView to the content frame, and cancelMarquee removes the most recently added one.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 跑马灯消息：显示在当前页面顶部
 */
public class MiMsgManager {
    private static final MiMsgManager INSTANCE = new MiMsgManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private TextView marquee;

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity act) {
        activity = new WeakReference<>(act);
    }

    public void showMarquee(String msg) {
        Activity act = activity.get();
        // Nothing is shown when there is no attached activity, the activity has been collected, or
        // the text is null or empty.
        if (act == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The field is overwritten on each call, so cancelMarquee only tracks the newest marquee.
        marquee = new TextView(act);
        marquee.setText(msg);
        marquee.setSingleLine(true);
        marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A MARQUEE ellipsize only scrolls while the view is selected.
        marquee.setSelected(true);
        ViewGroup content = act.findViewById(android.R.id.content);
        // Top gravity in the content frame places the bar at the top of the page, over the page's
        // own views.
        content.addView(marquee, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void cancelMarquee() {
        ViewUtils.removeFromParent(marquee);
        // Cleared so a repeated cancel has nothing left to remove.
        marquee = null;
    }
}
