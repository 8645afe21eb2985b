/*
 * Loads a class and a public static method taking a Context, both named by decoded strings,
 * invokes it with the given context and returns its String result. Any failure in lookup or
 * invocation gives null.
 */
package app.device.util;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;

public class ReflectiveValueFetcher {

    public static String getReflectedValue(Context context) {
        String className = StringDecoder2.decode(new byte[0], 184);
        String methodName = StringDecoder.decode(new byte[0], 89);
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            return null;
        }

        String result;
        try {
            Method method = clazz.getMethod(methodName, Context.class);
            // The null receiver means the method must be static; a non-String result throws
            // ClassCastException, which is caught and turns into null.
            result = (String) method.invoke(null, context);
        } catch (Exception e) {
            return null;
        }

        try {
            // A logging failure is swallowed so that it never changes the returned value.
            LogUtils.debugLine(StringDecoder2.decode(new byte[0], 16), StringDecoder.decode(new byte[0], 162) + result);
        } catch (Exception ignored) {
        }
        return result;
    }
}
