/*
 * Keeps one player's uid and nickname in the private pay_user preferences of the application that
 * SdkManager reports; a stored uid is what hasUser checks.
 */
package platform.sdk.pay.user;

import android.content.SharedPreferences;

import sdk.bridge.runtime.SdkManager;

/** The player last signed in through the pay channel, kept in the preferences. */
public final class UserStore {
    private static final UserStore INSTANCE = new UserStore();

    public static UserStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SdkManager.instance().getApplication().getSharedPreferences("pay_user", 0);
    }

    public void save(UserInfo user) {
        // SharedPreferences treats putString with null as removing the key, so saving a user whose
        // uid is null makes hasUser false.
        prefs().edit().putString("uid", user.uid).putString("nickname", user.nickname).apply();
    }

    public boolean hasUser() {
        return prefs().getString("uid", null) != null;
    }
}
