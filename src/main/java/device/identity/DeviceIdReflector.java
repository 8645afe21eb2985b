/*
 * Binds once, in the static initializer, to a class loaded by name, creating an instance and
 * looking up three methods that take a Context; the read methods then call those methods through
 * invokeIdMethod. The class, the instance and the methods are shared static state. If a lookup
 * throws, the error is logged and the fields not yet assigned stay null, so the matching reads
 * return null.
 */
package device.identity;

import android.content.Context;

import app.device.util.LogUtils;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;

public class DeviceIdReflector {
    public static Class<?> implClass;
    public static Method primaryMethod;
    public static Method secondaryMethod;
    public static Method tertiaryMethod;
    public static Object implInstance;

    // Resolves the implementation class, creates an instance and looks up its Context-taking accessors.
    static {
        try {
            implClass = Class.forName(StringDecoder2.decode(new byte[]{}, 195));
            implInstance = implClass.newInstance();
            // Assigned in order, so a missing method here leaves this field and the Method fields
            // after it null, while implInstance stays set.
            primaryMethod = implClass.getMethod(StringDecoder2.decode(new byte[]{}, 74), Context.class);
            secondaryMethod = implClass.getMethod(StringDecoder2.decode(new byte[]{}, 40), Context.class);
            tertiaryMethod = implClass.getMethod(StringDecoder2.decode(new byte[]{}, 152), Context.class);
            // Only checks that this method exists.
            implClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 49), Context.class);
        } catch (Exception e) {
            LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 42), e);
        }
    }

    public static String readTertiaryId(Context context) {
        return invokeIdMethod(context, tertiaryMethod);
    }

    public static String readPrimaryId(Context context) {
        return invokeIdMethod(context, primaryMethod);
    }

    public static String readSecondaryId(Context context) {
        return invokeIdMethod(context, secondaryMethod);
    }

    /**
     * Returns the method's String result. Returns null when the instance or method is missing,
     * when the call returns null, or when it throws; a non-String result fails the cast inside the
     * try and is logged and turned into null too.
     */
    public static String invokeIdMethod(Context context, Method method) {
        if (implInstance != null && method != null) {
            try {
                Object result = method.invoke(implInstance, context);
                if (result != null) {
                    return (String) result;
                }
            } catch (Exception e) {
                LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 81), ByteStringDecoder.decode(new byte[]{}, 103), e);
                return null;
            }
        }
        return null;
    }
}
