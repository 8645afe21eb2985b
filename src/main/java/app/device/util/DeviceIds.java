/*
 * Exposes device identifiers and boolean flags through static methods that each delegate
 * elsewhere. Flag checks read static booleans from DeviceInfo, and three id getters forward to
 * DeviceIdReflector. Two methods look up a class and a static method by decoded names at run time
 * and call it with the context's ContentResolver. getIdentifier picks one of four decoded strings
 * by testing flags in a fixed order. No state is kept between calls, and every name is decoded
 * afresh on each call.
 */
package app.device.util;

import android.content.ContentResolver;
import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import device.identity.DeviceIdReflector;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

public final class DeviceIds {

    // The decoded set is built at class load but not kept.
    static {
        // An exception thrown by any decoder here would fail class initialization, making every
        // later use of DeviceIds throw.
        new HashSet<>(Arrays.asList(
                StringDecoder.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 114),
                StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 207),
                StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 222),
                StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 27),
                StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 170),
                StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 214)
        ));
    }

    public static boolean hasPrimaryFlag() {
        return DeviceInfo.PROPERTY_CONTAINS_MARKER;
    }

    /**
     * The three id getters forward unchanged: getPrimaryId calls readSecondaryId, getSecondaryId
     * calls readTertiaryId and getTertiaryId calls readPrimaryId.
     */
    public static String getPrimaryId(Context context) {
        return DeviceIdReflector.readSecondaryId(context);
    }

    /**
     * The first true flag wins, in the order primary, tertiary, secondary. If both the primary and
     * secondary flags are set, only the primary string is returned. hasQuaternaryFlag is never
     * consulted, and the last branch is the default.
     */
    public static String getIdentifier() {
        if (hasPrimaryFlag()) {
            return StringDecoder.decode(new byte[]{}, 158);
        } else if (hasTertiaryFlag()) {
            return StringDecoder2.decode(new byte[]{}, 219);
        } else if (hasSecondaryFlag()) {
            return StringDecoder2.decode(new byte[]{}, 45);
        } else {
            return StringDecoder.decode(new byte[]{}, 213);
        }
    }

    /**
     * Any failure yields false, so callers cannot tell "off" from "unavailable". That covers a
     * missing class or method, a thrown invocation and a non-Boolean result.
     */
    public static boolean isOptOutEnabled(Context context) {
        String className = StringDecoder.decode(new byte[]{}, 242);
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            return false;
        }
        String methodName = StringDecoder.decode(new byte[]{}, 118);
        try {
            // getDeclaredMethod finds only a method declared on that exact class taking exactly
            // one ContentResolver. Invoking with a null receiver needs it to be static; otherwise
            // it throws and the caught path returns false.
            Method method = clazz.getDeclaredMethod(methodName, ContentResolver.class);
            Object value = method.invoke(null, context.getContentResolver());
            // A null result fails instanceof and so also ends as false.
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean hasSecondaryFlag() {
        return DeviceInfo.INCREMENTAL_MATCHES;
    }

    public static String getSecondaryId(Context context) {
        return DeviceIdReflector.readTertiaryId(context);
    }

    public static String getTertiaryId(Context context) {
        return DeviceIdReflector.readPrimaryId(context);
    }

    /**
     * Follows the same steps as isOptOutEnabled but expects a String. Every failure and any
     * non-String or null result returns the empty string, never null.
     */
    public static String getReflectiveId(Context context) {
        String className = StringDecoder.decode(new byte[]{}, 14);
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            return "";
        }
        String methodName = StringDecoder2.decode(new byte[]{}, 249);
        try {
            Method method = clazz.getDeclaredMethod(methodName, ContentResolver.class);
            Object value = method.invoke(null, context.getContentResolver());
            if (value instanceof String) {
                return (String) value;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean hasTertiaryFlag() {
        return DeviceInfo.BUILD_TYPE_MATCHES;
    }

    public static boolean hasQuaternaryFlag() {
        return DeviceInfo.PROPERTY_SUFFIX_MATCHES;
    }
}
