/*
 * Loads a class by a decoded name once, during class initialization, and creates an instance of
 * it. It keeps a reflective handle to one of its Context-taking methods, which readDeviceId later
 * invokes. If setup throws before that handle is stored, the missing fields make every later read
 * return null instead of failing.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;

public class ReflectiveIdLoader {

    public static Object implInstance;
    public static Class<?> implClass;
    public static Method idMethod;

    static {
        try {
            implClass = Class.forName(StringDecoder.decode(new byte[0], 15));
            implInstance = implClass.newInstance();
            // The result here is discarded, but getMethod throws when the method is absent, which
            // jumps to the catch before idMethod is assigned.
            implClass.getMethod(StringDecoder2.decode(new byte[0], 228), Context.class);
            idMethod = implClass.getMethod(StringDecoder.decode(new byte[0], 77), Context.class);
            implClass.getMethod(StringDecoder2.decode(new byte[0], 121), Context.class);
            implClass.getMethod(StringDecoder.decode(new byte[0], 111), Context.class);
        } catch (Exception e) {
            MLog.e(StringDecoder2.decode(new byte[0], 21), StringDecoder.decode(new byte[0], 149), e);
        }
    }

    public static String readDeviceId(Context context) {
        return invokeIdMethod(context, idMethod);
    }

    public static String invokeIdMethod(Context context, Method method) {
        Object result;
        String id = null;
        // Either field is null when static setup failed, so the caller gets null rather than an
        // exception.
        if (implInstance == null || method == null) {
            return null;
        }
        try {
            // Exceptions from the invocation are logged and treated like a null return.
            result = method.invoke(implInstance, context);
        } catch (Exception e) {
            MLog.e(StringDecoder2.decode(new byte[0], 194), StringDecoder2.decode(new byte[0], 216), e);
            result = null;
        }
        if (result != null) {
            id = (String) result;
        }
        return id;
    }
}
