/*
 * Singleton relay that passes each visibility change to the single listener given to setListener.
 * A later setListener call replaces the earlier listener.
 */
package app.sdk.bridge;

import app.strings.StringDecoder;

/**
 * Singleton that forwards visibility changes to a registered listener.
 */
public class AdStateManager {

    public static AdStateManager instance;
    public VisibilityListener listener;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public AdStateManager() {
        StringDecoder.decode(new byte[]{}, 178);
        this.listener = null;
    }

    public static AdStateManager getInstance() {
        if (instance == null) {
            instance = new AdStateManager();
        }
        return instance;
    }

    public void dispatchVisibility(boolean visible) {
        // listener starts null, so setListener must come first, or this throws
        // NullPointerException.
        listener.onVisibilityChanged(visible);
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }
}
