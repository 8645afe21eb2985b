// Stand-in for the MiMo ad SDK's shared JSON converter (com.miui.zeus.mimo.sdk.utils.GsonHolder): hands on to Gson.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHolder {
    public static final GsonHolder instance = new GsonHolder();
    public final Gson gson = new Gson();

    public static GsonHolder b() {
        return instance;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public String iIi1I11i(Object value) {
        return gson.toJson(value);
    }

    public <T> T i1I1iii(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T iIiIIiIi(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
