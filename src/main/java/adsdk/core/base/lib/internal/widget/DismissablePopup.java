/*
 * A PopupWindow whose dismiss() looks at the name of the method that called it. When that name
 * equals the string from StringDecoder.decode and a listener is set, only the listener's onDismiss
 * runs and the window stays open. In every other case the window closes through superDismiss.
 */
package adsdk.core.base.lib.internal.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.strings.StringDecoder;

public class DismissablePopup extends PopupWindow {

    public DismissListener dismissListener;

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        // The exception is never thrown; it only captures the current call stack, where index 1 is
        // the direct caller of dismiss().
        Exception exception = new Exception();

        StackTraceElement[] stack = exception.getStackTrace();
        if (stack.length >= 2) {
            String method = stack[1].getMethodName();
            if (StringDecoder.decode(new byte[]{}, 216).equals(method)) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
            }
        }

        this.superDismiss();
    }

    /**
     * Final, and it goes straight to PopupWindow.dismiss, so a listener can close the window
     * without passing through the caller check again.
     */
    public final void superDismiss() {
        super.dismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
