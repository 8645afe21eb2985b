/*
 * Computes an MD5 hex signature over fixed leading text, the two caller values and the parameter
 * list. Parameters are deduplicated by key, sorted, and URL-encoded as key-value pairs, then
 * suffixValue is appended after a separator. Because of the sorting, the same set of parameters
 * gives the same signature whatever their list order.
 */
package net;

import android.text.TextUtils;

import app.net.http.NonNullPair;
import app.device.util.Md5Hasher;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class QuerySigner {
    public static String buildSignedQuery(String prefixValue, String infixValue, List<NonNullPair> list, String suffixValue) {
        StringBuilder sb = new StringBuilder();
        StringBuilder querySb = new StringBuilder();
        // With a null list, the leading text, both values and all parameters are left out, and
        // only the separator and suffixValue are hashed.
        if (list != null) {
            sb.append(AltStringDecoder.decode(new byte[]{}, 58));
            sb.append(AltStringDecoder.decode(new byte[]{}, 139));
            sb.append(prefixValue);
            sb.append(StringDecoder.decode(new byte[]{}, 143));
            sb.append(infixValue);
            sb.append(StringDecoder.decode(new byte[]{}, 114));
            HashMap pairsByKey = new HashMap();
            ArrayList keys = new ArrayList();
            for (NonNullPair pair : list) {
                // Skips null pairs and pairs whose key is null or empty. For a repeated key, the
                // later pair's value replaces the earlier one, but the key is listed only once.
                if (!(pair == null || TextUtils.isEmpty(pair.getFirst()))) {
                    String first = pair.getFirst();
                    if (!pairsByKey.containsKey(first)) {
                        keys.add(first);
                    }
                    pairsByKey.put(first, pair);
                }
            }
            // Parameters are signed in sorted key order
            Collections.sort(keys);
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Puts the separator between pairs only, never before the first one.
                if (querySb.length() > 0) {
                    querySb.append(StringDecoder.decode(new byte[]{}, 64));
                }
                querySb.append(URLEncoder.encode(key));
                querySb.append(StringDecoder.decode(new byte[]{}, 62));
                querySb.append(URLEncoder.encode(((NonNullPair) pairsByKey.get(key)).getSecond()));
            }
        }
        querySb.append(StringDecoder.decode(new byte[]{}, 66));
        querySb.append(suffixValue);
        sb.append(querySb.toString());
        return Md5Hasher.md5Hex(sb.toString());
    }
}
