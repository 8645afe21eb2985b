/*
 * Contract for popups that display a PopAdRecord and report show, dismiss, open and cancel through
 * PopupCallback.
 */
package app.popup.view;

import ad.popcache.PopAdRecord;
import android.view.View;

public interface PopupController {
    void show(PopAdRecord popAdRecord, PopupCallback callback);
    void dismiss();

    interface PopupCallback {
        void onShown();
        void onDismissed();
        void onAdClick(View view);
        void onCloseClick(View view);
        /**
         * The short names the popups call forward to the four abstract methods, so implementers
         * supply only those four.
         */
        default void onShow() { onShown(); }
        default void onDismiss() { onDismissed(); }
        default void onOpen(View view) { onAdClick(view); }
        default void onCancel(View view) { onCloseClick(view); }
    }
}
