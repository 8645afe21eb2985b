// Stand-in for the game-center sign-in UI keys.
package com.xiaomi.gamecenter.sdk.ui;

public class MiClassKey {
    public static final String LOGIN = "login";
}
