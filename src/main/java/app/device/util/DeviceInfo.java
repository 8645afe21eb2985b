/*
 * Computes boolean flags once, at class initialization, by comparing Build fields and strings
 * returned from ReflectiveStringInvoker with decoded patterns, values and markers. The flags are
 * final statics, so they keep the values seen at that moment, while hasPropertyMarker repeats its
 * check on every call.
 */
package app.device.util;

import android.os.Build;
import android.text.TextUtils;

import device.identity.ReflectiveStringInvoker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DeviceInfo extends Build {
    public static final boolean INCREMENTAL_MATCHES;
    public static final boolean PROPERTY_CONTAINS_MARKER;
    public static final boolean PROPERTY_SUFFIX_MATCHES;
    public static final boolean BUILD_TYPE_MATCHES;

    /**
     * True when the string from invokeWithEmptyArg for a decoded key contains a decoded marker;
     * nothing is cached.
     */
    public static boolean hasPropertyMarker() {
        return ReflectiveStringInvoker.invokeWithEmptyArg(StringDecoder.decode(new byte[0], 206)).contains(StringDecoder2.decode(new byte[0], 235));
    }

    static {
        // The isEmpty guard keeps a null or empty INCREMENTAL away from matches, so such builds
        // get false.
        boolean incrementalMatches = !TextUtils.isEmpty(VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(StringDecoder.decode(new byte[0], 155));
        INCREMENTAL_MATCHES = incrementalMatches;
        String buildType = Build.TYPE;
        // Needs the decoded type to equal Build.TYPE and the incremental check above to have
        // failed.
        BUILD_TYPE_MATCHES = StringDecoder.decode(new byte[0], 118).equals(buildType) && !incrementalMatches;
        PROPERTY_SUFFIX_MATCHES = ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[0], 38), "").endsWith(StringDecoder2.decode(new byte[0], 244)) || ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[0], 238), "").endsWith(StringDecoder.decode(new byte[0], 164));
        String buildTypeProperty = ReflectiveStringInvoker.invokeWithEmptyArg(StringDecoder.decode(new byte[0], 139));
        StringDecoder2.decode(new byte[0], 43).equals(buildTypeProperty);
        PROPERTY_CONTAINS_MARKER = ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[0], 101), "").contains(StringDecoder2.decode(new byte[0], 138));
        hasPropertyMarker();
    }
}
