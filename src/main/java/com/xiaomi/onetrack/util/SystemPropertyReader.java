package com.xiaomi.onetrack.util;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    public static String read(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
