package app.sdk.runtime.core.ads.loader;

import android.content.Context;

import app.sdk.runtime.core.ads.callback.DisplayCallback;

/**
 * Shows an ad of a placement and changes its visibility.
 */
public interface AdDisplay {
    void show(Context context, String placement);

    void setInterval(int intervalMs, DisplayCallback callback);

    void setVisible(boolean visible, String placement);
}
