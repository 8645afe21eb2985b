package app.sdk.runtime.core.ads;

import app.sdk.runtime.core.ads.loader.AdDisplay;

/**
 * The ad display the app's bridge shows ads through, once one is set.
 */
public final class AdDisplayHolder {
    public static AdDisplay current;

    private AdDisplayHolder() {
    }
}
