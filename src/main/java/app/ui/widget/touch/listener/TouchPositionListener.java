package app.ui.widget.touch.listener;

import android.view.MotionEvent;

/**
 * Told of each touch event that reaches a view, before the view handles it.
 */
public interface TouchPositionListener {
    void onTouchEvent(MotionEvent event);
}
