/*
 * Works with URL query strings. It checks whether a URL carries any of several parameter names,
 * joins key-value pairs into an encoded query, and rewrites parameter values with regular
 * expressions. replaceParamValues calls replaceParamValue once for each map entry, and each call
 * works on the result of the previous one.
 */
package net;

import android.net.Uri;
import android.text.TextUtils;

import app.net.http.NonNullPair;
import app.device.util.LogUtils;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    /**
     * Returns true as soon as one listed name appears among the URL's query parameter names. An
     * empty url, a null or empty list, or a URL without query parameters gives false.
     */
    public static boolean hasQueryParam(String url, List<String> params) {
        Uri urlParse;
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return false;
        }
        try {
            urlParse = Uri.parse(url);
        } catch (Exception e) {
            urlParse = null;
        }
        if (urlParse == null) {
            return false;
        }
        Set<String> queryParams = urlParse.getQueryParameterNames();
        if (queryParams == null || queryParams.isEmpty()) {
            return false;
        }
        for (String param : params) {
            if (queryParams.contains(param)) {
                return true;
            }
        }
        return false;
    }

    public static String buildQueryString(List<NonNullPair> params) {
        StringBuffer sb = new StringBuffer();
        String keySuffix = StringDecoder.decode(new byte[]{}, 90);
        String pairSuffix = StringDecoder.decode(new byte[]{}, 16);
        if (params != null) {
            for (NonNullPair param : params) {
                try {
                    // Pairs with a null value are dropped without notice instead of being encoded.
                    if (param.getSecond() == null) {
                        continue;
                    }
                    sb.append(URLEncoder.encode(param.getFirst(), StringDecoder.decode(new byte[]{}, 14)));
                    sb.append(keySuffix);
                    sb.append(URLEncoder.encode(param.getSecond(), AltStringDecoder.decode(new byte[]{}, 184)));
                    sb.append(pairSuffix);
                } catch (Exception e) {
                    // A single failing pair, such as one with an unsupported encoding name, stops
                    // the whole build and returns null rather than a partial query.
                    LogUtils.info(AltStringDecoder.decode(new byte[]{}, 89), AltStringDecoder.decode(new byte[]{}, 96) + e.toString());
                    LogUtils.info(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 34) + param.toString());
                    return null;
                }
            }
        }
        // Drop the trailing separator
        if (sb.length() > 0) {
            // Removes the last character added, which follows the final pair; a null or empty list
            // gives an empty string.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static String replaceParamValue(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            String trimStr = url.trim();
            String trimKey = key.trim();
            if (!TextUtils.isEmpty(trimStr) && !TextUtils.isEmpty(trimKey)) {
                // The key becomes part of a regular expression and the value part of a replacement
                // string, so regex metacharacters in the key, and $ or \ in the value, are
                // interpreted by replaceAll rather than taken literally. A url or key that is
                // empty, or blank after trimming, comes back unchanged and untrimmed.
                url = trimStr.replaceAll(AltStringDecoder.decode(new byte[]{}, 3) + trimKey + AltStringDecoder.decode(new byte[]{}, 19), trimKey + StringDecoder.decode(new byte[]{}, 16) + value);
            }
        }
        return url;
    }

    public static String replaceParamValues(String url, Map<String, String> map) {
        if (!TextUtils.isEmpty(url) && map != null && !map.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry != null) {
                    // Null entries are skipped, and the replacements run in the map's iteration
                    // order.
                    url = replaceParamValue(url, entry.getKey(), entry.getValue());
                }
            }
        }
        return url;
    }
}
