/*
 * sign builds the canonical query with buildQuery, takes the HMAC of its UTF-8 bytes under the
 * key, and writes the result as hex. Any change to buildQuery's ordering or formatting changes
 * every signature.
 */
package app.sdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Request signing: the parameters as a query sorted by name, signed with HMAC-SHA1 (hex). */
public final class SignatureBuilder {
    private SignatureBuilder() {
    }

    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // The TreeMap sorts names in natural String order, so the caller's map order has no
        // effect. For example, {b=2, a=1} gives "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Names and values are not URL-encoded, and a null value is written as "k=".
            query.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return query.toString();
    }

    public static String sign(Map<String, String> params, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(buildQuery(params).getBytes(StandardCharsets.UTF_8))) {
            // "%02x" gives two lower-case digits for each byte, so the 20-byte HMAC-SHA1 result
            // becomes 40 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
