package adview.sdk.base.common.widget.tracking;

import android.view.View;

/**
 * An empty view that an ad container holds to hear whether it is on screen: the listener's onResume when the
 * container's window shows, onPause when it hides or the container leaves the window.
 */
public class ShownTrackingView extends View {
    public interface OnShownListener {
        void onPause();

        void onResume();
    }

    public OnShownListener listener;

    public ShownTrackingView(View container) {
        super(container.getContext());
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getWindowVisibility() == VISIBLE) {
            listener.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null && isAttachedToWindow()) {
            if (visibility == VISIBLE) {
                listener.onResume();
            } else {
                listener.onPause();
            }
        }
    }
}
