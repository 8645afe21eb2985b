package ads.core.sdk.common.display;

import ads.core.sdk.common.display.report.AdTracker;
import ads.core.sdk.common.display.report.FileStore;

/**
 * The display policy for feed ads, when the app sets one: which slots hide their layout and
 * which shows are counted. Unset, feed ads show as loaded.
 */
public final class AdDisplayHolder {
    public static AdTracker tracker;
    public static FileStore cacheUtil;

    private AdDisplayHolder() {
    }
}
