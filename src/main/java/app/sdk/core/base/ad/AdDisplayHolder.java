package app.sdk.core.base.ad;

import app.sdk.core.base.ad.usage.AdUsageCounter;

/**
 * What the app hands the pay parts, when it does: the spending counter that the quota check keeps in step with,
 * and who hears whether special pay channels were found.
 */
public final class AdDisplayHolder {
    public static AdUsageCounter usageCounter;
    public static ChannelListener listener;

    private AdDisplayHolder() {
    }

    public interface ChannelListener {
        void onChannelsChecked(boolean special);
    }
}
