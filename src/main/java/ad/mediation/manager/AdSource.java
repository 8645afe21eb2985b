/*
 * Base for one ad network adapter: init keeps the activity and reports success, subclasses supply
 * the load, open, close, timeout, check and splash calls, and onDestroy lets go of the activity.
 */
package ad.mediation.manager;

import android.app.Activity;

/**
 * An ad network behind AdManager2: loads, opens and closes the requests it is handed.
 */
public abstract class AdSource {
    public Activity activity;

    public boolean init(Activity activity) {
        this.activity = activity;
        // The base step cannot fail, so it always returns true.
        return true;
    }

    public abstract void openAD(AdInfo ad, BridgeHost host);

    public abstract void loadAD(AdInfo ad);

    public abstract void closeAD(AdInfo ad);

    public abstract void clearTimeOutAd(AdInfo ad);

    public abstract void loadAdSource(ConfigStore config);

    public abstract void openSplash(String type, String appId, String extraId, String channelId);

    public abstract void checkAD(AdInfo ad);

    public abstract String getName();

    public void onPause() {
    }

    public void onDestroy() {
        // Activity stays null until init runs again.
        activity = null;
    }
}
