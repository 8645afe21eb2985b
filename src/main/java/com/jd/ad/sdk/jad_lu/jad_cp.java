/*
 * A FrameLayout that lets an outside listener observe every touch event reaching it or its
 * children, without changing how those events are handled.
 */
package com.jd.ad.sdk.jad_lu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ui.widget.touch.listener.TouchPositionListener;

public class jad_cp extends FrameLayout {
    public jad_cp(Context context) {
        super(context);
    }

    public jad_cp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public jad_cp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public jad_cp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TouchPositionListener jad_bo;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees each event before normal dispatch and its result is ignored, so the
        // return value comes only from FrameLayout's own dispatch; a null listener is skipped.
        if (jad_bo != null) {
            jad_bo.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchPositionListener(TouchPositionListener listener) {
        this.jad_bo = listener;
    }
}
