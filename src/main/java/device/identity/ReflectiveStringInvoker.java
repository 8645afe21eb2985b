package device.identity;

import app.device.util.LogUtils;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;

public final class ReflectiveStringInvoker {
    public static String invokeWithEmptyArg(String methodName) {
        return invokeStringMethod(methodName, "");
    }

    // Calls a static (String, String) -> String method on a class looked up by name;
    // on any failure the given argument is returned instead.
    public static String invokeStringMethod(String methodName, String argument) {
        try {
            Class<?> cls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 60));
            Method method = cls.getMethod(StringDecoder2.decode(new byte[]{}, 172), String.class, String.class);
            return (String) method.invoke(null, methodName, argument);
        } catch (Exception e) {
            LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 116), ByteStringDecoder.decode(new byte[]{}, 187), e);
            return argument;
        }
    }
}
