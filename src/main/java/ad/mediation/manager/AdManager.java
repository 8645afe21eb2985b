package ad.mediation.manager;

import android.util.Log;

/**
 * The ad mediation core (also reached as app.sdk.mediation.manager.MediationManager).
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getSharedInstance() {
        return INSTANCE;
    }

    public void checkBackgroundTimeout() {
        Log.i("AdManager", "not joined yet: #11 checkBackgroundTimeout");
    }
}
