/*
 * Gathers identifier strings into one list from three sources: a hidden ApplicationInfo field read
 * by reflection, three values fetched through ReflectiveStringInvoker (the third is split into
 * several entries), and one fixed decoded string. Any source that fails or yields an empty string
 * is skipped. The fixed string is always added last, so the list never comes back empty.
 */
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
        // On any failure invokeWithEmptyArg returns its empty argument, so the isEmpty check below
        // drops a failed lookup.
        String firstValue = ReflectiveStringInvoker.invokeWithEmptyArg(StringDecoder2.decode(new byte[]{}, 110));
        if (!TextUtils.isEmpty(firstValue)) {
            list.add(firstValue);
        }
        String secondValue = ReflectiveStringInvoker.invokeWithEmptyArg(ByteStringDecoder.decode(new byte[]{}, 244));
        if (!TextUtils.isEmpty(secondValue)) {
            list.add(secondValue);
        }
        String joinedValues = ReflectiveStringInvoker.invokeWithEmptyArg(ByteStringDecoder.decode(new byte[]{}, 120));
        if (!TextUtils.isEmpty(joinedValues)) {
            String[] values = joinedValues.split(StringDecoder2.decode(new byte[]{-77}, 159));
            // Empty pieces from the split, such as those between two adjacent separators, are
            // skipped.
            for (int i = 0; values != null && i < values.length; i++) {
                if (!TextUtils.isEmpty(values[i])) {
                    list.add(values[i]);
                }
            }
        }
        // Added even when every other source failed.
        list.add(ByteStringDecoder.decode(new byte[]{}, 168));
        return list;
    }

    // Reads a hidden field of the application info by reflection; null on any failure.
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getApplicationInfo();
        } catch (Throwable t) {
            return null;
        }
        try {
            Field declaredField = Class.forName(ByteStringDecoder.decode(new byte[]{}, 192)).getDeclaredField(StringDecoder2.decode(new byte[]{}, 4));
            declaredField.setAccessible(true);
            return (String) declaredField.get(applicationInfo);
        } catch (Throwable t) {
            return null;
        }
    }
}
