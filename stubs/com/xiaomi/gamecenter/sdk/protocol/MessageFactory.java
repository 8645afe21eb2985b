// Stand-in for the game-center server protocol (the server is not rebuilt and has no address here): the reward
// query finds no server and answers nothing.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageFactory {
    public static String queryReward(Context context, String appId, String sessionKey, int versionCode, String versionName) {
        return null;
    }
}
