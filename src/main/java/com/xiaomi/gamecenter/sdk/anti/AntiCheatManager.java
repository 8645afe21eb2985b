/*
 * Singleton that records the wall-clock time of the latest login and logs it.
 */
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.log.Logger;

public class AntiCheatManager {
    private static final AntiCheatManager INSTANCE = new AntiCheatManager();
    private long loginTime;

    public static AntiCheatManager getInstance() {
        return INSTANCE;
    }

    public void onLogin() {
        // Each call overwrites the previous time, so only the last login is kept.
        loginTime = System.currentTimeMillis();
        Logger.d(Logger.DEF_TAG, "anti login at " + loginTime);
    }
}
