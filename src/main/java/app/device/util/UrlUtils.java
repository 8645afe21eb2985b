/*
 * Parses a URL string down to its host and accepts the URL only when that host ends with one of
 * three decoded suffixes.
 */
package app.device.util;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.net.URL;

public class UrlUtils {

    public static boolean isValidUrl(String urlString) {
        String host = getHost(urlString);
        return !TextUtils.isEmpty(host) && (host.endsWith(StringDecoder2.decode(new byte[0], 252)) || host.endsWith(StringDecoder.decode(new byte[0], 109)) || host.endsWith(StringDecoder.decode(new byte[0], 237)));
    }

    public static String getHost(String urlString) {
        String host = "";
        try {
            // A malformed or null URL throws, is logged, and leaves host as "", so isValidUrl
            // returns false for it.
            host = new URL(urlString).getHost();
        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[0], 190), StringDecoder.decode(new byte[0], 220), e);
        }
        LogUtils.debugLine(StringDecoder.decode(new byte[0], 200), StringDecoder.decode(new byte[0], 253) + host);
        return host;
    }
}
