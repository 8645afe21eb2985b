package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 悬浮球视图：圆形图标，右上角红点表示有新消息
 */
public class MiFloatView extends FrameLayout {
    public enum STATUS {
        NORMAL, LEFT_HIDE, RIGHT_HIDE, DISABLE, NOTHING_CAN_DO
    }

    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    private final View pointView;

    public MiFloatView(Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setImageDrawable(circle(Color.rgb(255, 103, 0), size()));
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new View(context);
        pointView.setBackground(circle(Color.RED, size() / 4));
        addView(pointView, new LayoutParams(size() / 4, size() / 4, Gravity.TOP | Gravity.END));
        pointView.setVisibility(GONE);
    }

    private static GradientDrawable circle(int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    public static String getTag() {
        return "MiFloatView";
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    int size() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    void setPointShown(boolean shown) {
        pointView.setVisibility(shown ? VISIBLE : GONE);
    }
}
