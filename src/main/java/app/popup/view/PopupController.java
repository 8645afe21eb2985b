package app.popup.view;

import ad.popcache.PopAdRecord;
import android.view.View;

public interface PopupController {
    void show(PopAdRecord popAdRecord, PopupCallback callback);
    void dismiss();

    interface PopupCallback {
        void onShow();
        void onDismiss();
        void onOpen(View view);
        void onCancel(View view);
    }
}
