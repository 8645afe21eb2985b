package app.quota;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Pay bookkeeping: named sets of handled order ids in the preferences, and the re-check after a pay in a wallet app
 * (WeChat, Alipay): when the app comes back from one, the unshipped orders are looked up again.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public SharedPreferences prefs;
    public int pendingChecks;
    public boolean leftApp;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("pay_checks", Context.MODE_PRIVATE);
    }

    /** A pay went to a wallet app. */
    public void incrementRetry() {
        pendingChecks++;
    }

    /** The app went to the background. */
    public void onAppStart() {
        leftApp = pendingChecks > 0;
    }

    /** Back in the app: after a wallet-app pay, the unshipped orders are looked up again. */
    public void retryIfNeeded() {
        if (leftApp && pendingChecks > 0) {
            leftApp = false;
            pendingChecks--;
            PayFacade.getInstance().getUnshippedOrderListInThread();
        }
    }

    public boolean containsValue(String set, String value) {
        return prefs.getStringSet(set, new HashSet<String>()).contains(value);
    }

    public void removeFromPrefs(String set, String value) {
        Set<String> values = new HashSet<>(prefs.getStringSet(set, new HashSet<String>()));
        values.remove(value);
        prefs.edit().putStringSet(set, values).apply();
    }
}
