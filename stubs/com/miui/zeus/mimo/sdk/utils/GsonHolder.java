// Stand-in for the MiMo ad SDK's shared JSON converter (com.miui.zeus.mimo.sdk.utils.GsonHolder): one Gson.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {
    public static final Gson gson = new Gson();

    public static Gson b() {
        return gson;
    }
}
