package device.identity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class DeviceIdCollector {
    public static List<String> collectIds(Context context) {
        ArrayList<String> list = new ArrayList<>();
        String appName = getAppName(context);
        if (!TextUtils.isEmpty(appName)) {
            list.add(appName);
        }
        String invokeWithEmptyArg = ReflectiveStringInvoker.invokeWithEmptyArg(StringDecoder2.decode(new byte[]{}, 110));
        if (!TextUtils.isEmpty(invokeWithEmptyArg)) {
            list.add(invokeWithEmptyArg);
        }
        String invokeWithEmptyArg2 = ReflectiveStringInvoker.invokeWithEmptyArg(ByteStringDecoder.decode(new byte[]{}, 244));
        if (!TextUtils.isEmpty(invokeWithEmptyArg2)) {
            list.add(invokeWithEmptyArg2);
        }
        String invokeWithEmptyArg3 = ReflectiveStringInvoker.invokeWithEmptyArg(ByteStringDecoder.decode(new byte[]{}, 120));
        if (!TextUtils.isEmpty(invokeWithEmptyArg3)) {
            String[] split = invokeWithEmptyArg3.split(StringDecoder2.decode(new byte[]{-77}, 159));
            for (int i = 0; split != null && i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    list.add(split[i]);
                }
            }
        }
        list.add(ByteStringDecoder.decode(new byte[]{}, 168));
        return list;
    }

    // Reads a hidden field of the application info by reflection; null on any failure.
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getApplicationInfo();
        } catch (Throwable th) {
            return null;
        }
        try {
            Field declaredField = Class.forName(ByteStringDecoder.decode(new byte[]{}, 192)).getDeclaredField(StringDecoder2.decode(new byte[]{}, 4));
            declaredField.setAccessible(true);
            return (String) declaredField.get(applicationInfo);
        } catch (Throwable th2) {
            return null;
        }
    }
}
