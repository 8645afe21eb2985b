// Stand-in for the MiMo ad SDK's touch-recording frame (com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout):
// keeps the last tap in the AdTrackParams layout that the repo's trackers read (as app.ad.banner.BannerAdView fills it).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ad.tracking.events.AdTrackParams;

public class EventRecordFrameLayout extends FrameLayout {
    public AdTrackParams viewEventInfo = new AdTrackParams();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        record(this, viewEventInfo, ev);
        return super.onInterceptTouchEvent(ev);
    }

    public AdTrackParams getViewEventInfo() {
        return viewEventInfo;
    }

    static void record(View view, AdTrackParams info, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            info.upX = (int) ev.getX();
            info.touchX = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            info.downY = (int) ev.getX();
            info.downX = (int) ev.getY();
            info.height = view.getWidth();
            info.upY = view.getHeight();
            int[] screenPos = new int[2];
            view.getLocationOnScreen(screenPos);
            info.width = screenPos[0];
            info.touchY = screenPos[1];
        }
    }
}
