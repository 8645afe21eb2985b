package app.bridge.util;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    // lays the view out again once its parent has placed it
    public static void awaitLayout(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
            }
        });
    }
}
