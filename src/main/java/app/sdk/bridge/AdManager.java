/*
 * Singleton that passes show and visibility requests to whichever AdDisplay is in
 * AdDisplayHolder.current at the time of the call. When no display is set, a show only writes a
 * debug log and a visibility change does nothing. After each show it applies intervalMs, which is
 * 100 unless changed, to the display.
 */
package app.sdk.bridge;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.sdk.runtime.core.ads.AdDisplayHolder;
import app.sdk.runtime.core.ads.callback.DisplayCallback;
import app.sdk.runtime.core.ads.loader.AdDisplay;
import app.util.DebugLog;

/**
 * Singleton that forwards ad show and visibility requests to the current ad display.
 */
public class AdManager {

    public static AdManager instance;
    public int intervalMs;
    public String placementId;

    public interface ShowCallback {
    }

    public AdManager() {
        TextDecoder.decode(new byte[]{}, 57);
        this.intervalMs = 100;
        this.placementId = null;
    }

    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(Context context, String placement) {
        AdDisplay display = AdDisplayHolder.current;
        if (display != null) {
            display.show(context, placement);
            // Sets the interval from intervalMs with an empty callback, right after show.
            AdDisplayHolder.current.setInterval(intervalMs, new DisplayCallback() {
            });
        } else {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 137), TextDecoder.decode(new byte[]{}, 189));
        }
    }

    public void setAdVisible(boolean visible, String placement) {
        AdDisplay display = AdDisplayHolder.current;
        if (display != null) {
            // With no current display the request is dropped without any log.
            display.setVisible(visible, placement);
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setShowCallback(ShowCallback callback) {
    }
}
