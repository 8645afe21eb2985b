// Stand-in for the MiMo ad SDK's touch-recording layout (com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout),
// recording as EventRecordFrameLayout does.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ad.tracking.events.AdTrackParams;

public class EventRecordRelativeLayout extends RelativeLayout {
    public AdTrackParams viewEventInfo = new AdTrackParams();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        EventRecordFrameLayout.record(this, viewEventInfo, ev);
        return super.onInterceptTouchEvent(ev);
    }

    public AdTrackParams getViewEventInfo() {
        return viewEventInfo;
    }
}
