/*
 * Logs the init result JSON together with the app id; appInfo must not be null, since its id is
 * read to build the message.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONObject;

public class AsyncInitUtils {
    public static void handleInitResult(JSONObject result, MiAppInfo appInfo) {
        Logger.d(Logger.DEF_TAG, "init result for " + appInfo.getAppId() + ": " + result);
    }
}
