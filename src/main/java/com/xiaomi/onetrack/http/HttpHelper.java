/*
 * Sends HTTP requests for the tracking client and probes whether a URL responds. The get and post
 * overloads all funnel into request, which may build a URL-encoded query through buildQuery;
 * buildQuery can add a signature from signParams. Depending on the decoded method string, the
 * query goes into the URL or into the request body. postBytes sends a raw byte body with extra
 * headers taken from ConfigManager, NetworkUtils and AppContext, while checkUrl follows redirects
 * by hand up to a fixed limit. request and postBytes log IOException failures and return null
 * instead of throwing them.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, and the private constructor below blocks instances, so all calls go
 * through the class.
 */
public class HttpHelper {
    
    private static String LOG_TAG = StringDecoder.decode(new byte[]{}, 48);
    
    /**
     * Bounds the checkUrl loop: with 3, a chain of 3xx answers leads to at most four connections
     * (the original URL plus three followed redirects) before giving up and returning true.
     */
    private static final int MAX_REDIRECTS = 3;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects: 10 s to connect and 15 s
     * between reads, shared by every request path here.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    
    private static final String HEADER_KEY_1 = StringDecoder.decode(new byte[]{}, 182);
    private static final String HEADER_KEY_2 = StringDecoder.decode(new byte[]{}, 81);
    private static final String HEADER_KEY_3 = StringDecoder.decode(new byte[]{}, 189);
    private static final String HEADER_KEY_4 = StringDecoder.decode(new byte[]{}, 251);
    private static final String RESPONSE_LOG_FORMAT = StringDecoder2.decode(new byte[]{}, 118);
    private static final String HEADER_KEY_5 = StringDecoder.decode(new byte[]{}, 79);
    
    public static final String PARAM_KEY_1 = StringDecoder2.decode(new byte[]{}, 20);
    public static final String PARAM_KEY_2 = StringDecoder2.decode(new byte[]{}, 68);
    public static final String PARAM_KEY_3 = StringDecoder2.decode(new byte[]{}, 145);
    public static final String PARAM_KEY_4 = StringDecoder.decode(new byte[]{}, 130);
    public static final String PARAM_KEY_5 = StringDecoder2.decode(new byte[]{}, 1);
    
    private HttpHelper() {
    }
    
    /**
     * Signing is on by default for this overload, so a signature pair is appended whenever
     * parameters is non-null.
     */
    public static String post(String url, Map<String, String> parameters) throws IOException {
        return post(url, parameters, true);
    }
    
    public static String post(String url, Map<String, String> parameters,
            boolean usePublicKeyEncrypt) throws IOException {
        // The decoded method string is only a tag that request compares against its own decoded
        // strings to decide whether the query goes into the URL or the body.
        return request(StringDecoder2.decode(new byte[]{}, 216), url, parameters, usePublicKeyEncrypt);
    }
    
    /**
     * Writes data unchanged as the body and returns the response decoded with a charset name, or
     * null after any IOException.
     */
    public static String postBytes(String u, byte[] data) throws IOException {
        Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 22) + u + StringDecoder.decode(new byte[]{}, 60) + data.length);
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(u);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 19));
            urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 233));
            // Takes the second element of the array from ConfigManager; it is both sent as a
            // header and logged below.
            String deviceId = ConfigManager.getInstance().getDeviceIds()[1];
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 57), deviceId);
            urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 27), Long.toString(System.currentTimeMillis())); // set timestamp.
            urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 21), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 59), AppContext.getClientInfo());
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 202));
            Logger2.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 163) + deviceId);
            // All setRequestProperty calls must come before this, because opening the output
            // stream commits the headers and later header changes fail.
            outputStream = urlConnection.getOutputStream();
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            // The status is only logged; for error statuses HttpURLConnection throws from
            // getInputStream, so the catch below turns them into a null result.
            int responseCode = urlConnection.getResponseCode();
            inputStream = urlConnection.getInputStream();
            byte[] bytes = IoUtils.toByteArray(inputStream);
            Logger2.debug(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 118), u, responseCode));
            return new String(bytes, StringDecoder2.decode(new byte[]{}, 86));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(StringDecoder2.decode(new byte[]{}, 62), u, e.getMessage()));
        } finally {
            // Closing in finally releases the streams and connection on both the success and the
            // failure path.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(urlConnection);
        }
        return null;
    }
    
    /**
     * Returns true for an empty URL, for any final status outside the 3xx and 5xx classes (404
     * gives 404/100 = 4, so true), and when redirects run out; a 5xx such as 503 or most
     * exceptions give false.
     */
    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 3));
            return true;
        }
        int statusCode = 0;
        int redirects = 0;
        String preUrl = url;
        HttpURLConnection connection = null;
        try {
            while (redirects < MAX_REDIRECTS) {
                // statusCode starts at 0, so the first pass skips this; later passes read the next
                // URL from a header of the previous connection. If that header is missing, the URL
                // constructor fails and the generic catch returns false.
                if (statusCode / 100 == 3) {
                    // follow the redirect of the previous response
                    redirects++;
                    preUrl = connection.getHeaderField(StringDecoder2.decode(new byte[]{}, 233));
                    Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 215) + preUrl);
                }
                
                connection = (HttpURLConnection) new URL(preUrl).openConnection();
                // Redirects are turned off so every 3xx comes back to this loop and counts against
                // MAX_REDIRECTS.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 226));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                statusCode = connection.getResponseCode();
                Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 202) + preUrl + StringDecoder.decode(new byte[]{}, 90) + statusCode);
                if (statusCode / 100 != 5 && statusCode / 100 != 3) {
                    return true;
                }
                if (statusCode / 100 != 3) {
                    return false;
                }
            }
            // Reached only after the redirect budget is spent with every answer still 3xx; the
            // chain is treated as reachable.
            Logger2.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 253));
            return true;
        } catch (ProtocolException e) {
            // An empty message or one lacking the decoded substring counts as unreachable.
            if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains(StringDecoder.decode(new byte[]{}, 65))) {
                return false;
            }
            // a protocol error with a matching message still counts as reachable
            Logger2.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 18));
            return true;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, StringDecoder2.decode(new byte[]{}, 236) + e.getMessage());
            return false;
        } finally {
            // Wrapping the close keeps an exception thrown in finally from replacing the value
            // already returned by the try or catch blocks.
            try {
                IoUtils.closeQuietly(connection);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * With null parameters, buildQuery is never called, so the signing flag has no effect here.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }
    
    public static String get(String url, Map<String, String> parameters) throws IOException {
        return get(url, parameters, true);
    }
    
    
    public static String get(String url, Map<String, String> parameters, boolean usePublicKeyEncrypt)
            throws IOException {
        return request(StringDecoder2.decode(new byte[]{}, 146), url, parameters, usePublicKeyEncrypt);
    }
    
    /**
     * Three decoded strings are compared with method: one appends the query to the URL, one only
     * sets the request method, and one writes the query as the body. With none matching, the
     * connection keeps its default request method and sends no body.
     */
    private static String request(String method, String u, Map<String, String> parameters,
            boolean usePublicKeyEncrypt) {
        URL url;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        String response = null;
        try {
            // query is null only when parameters is null; an empty map still yields a non-null
            // string, empty or holding only the signature.
            String query = parameters == null ? null :
                    buildQuery(parameters, usePublicKeyEncrypt);
            String requestUrl = null;
            if (StringDecoder.decode(new byte[]{}, 211).equals(method) && null != query) {
                requestUrl = u + StringDecoder2.decode(new byte[]{}, 73) + query;
            } else {
                requestUrl = u;
            }
            url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            
            if (StringDecoder2.decode(new byte[]{}, 224).equals(method)) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 62));
            } else if (StringDecoder2.decode(new byte[]{}, 72).equals(method) && null != query) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 50));
                conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 189));
                conn.setDoOutput(true);
                // The body is written before getResponseCode, since asking for the status is what
                // sends the request and reads the reply.
                byte[] buffer = query.getBytes(StringDecoder.decode(new byte[]{}, 196));
                out = conn.getOutputStream();
                out.write(buffer, 0, buffer.length);
                out.flush();
            }
            int responseCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] receivedBytes = IoUtils.toByteArray(in); // receive server's response.
            Logger2.debug(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 1), u, responseCode));
            response = new String(receivedBytes, StringDecoder2.decode(new byte[]{}, 60));
            
        } catch (Exception e) {
            // Catching Exception means the IOException declared by the public overloads is never
            // raised from here; callers see null instead.
            Logger2.error(LOG_TAG, StringDecoder.decode(new byte[]{}, 57), e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(conn);
        }
        return response;
    }
    
    /**
     * Skips empty keys, replaces null values with a decoded default, and puts a separator only
     * between pairs. For example, {a=1, ""=x, b=2} gives two encoded pairs joined by one
     * separator, and the empty key is dropped.
     */
    private static String buildQuery(Map<String, String> params, boolean usePublicKeyEncrypt) {
        
        StringBuilder query = new StringBuilder();
        
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append(StringDecoder2.decode(new byte[]{}, 122));
                }
                query.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 148)))
                        .append(StringDecoder2.decode(new byte[]{}, 218))
                        .append(URLEncoder.encode(entry.getValue() == null ? StringDecoder2.decode(new byte[]{}, 223) :
                                entry.getValue(), StringDecoder.decode(new byte[]{}, 161)));
            }
            // The signature covers the whole params map, including entries skipped above, and is
            // appended as one final pair, with a separator only if something precedes it.
            if (usePublicKeyEncrypt) {
                String signature = signParams(params);
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 245));
                }
                query.append(
                                URLEncoder.encode(StringDecoder.decode(new byte[]{}, 67),
                                        StringDecoder2.decode(new byte[]{}, 35)))
                        .append(StringDecoder2.decode(new byte[]{}, 2))
                        .append(URLEncoder.encode(signature, StringDecoder.decode(new byte[]{}, 238)));
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the pairs built so far are still returned, so the result may
            // be partial.
            Logger2.error(LOG_TAG, StringDecoder.decode(new byte[]{}, 198));
        }
        return query.toString();
    }
    
    
    /**
     * Sorting the keys makes the result independent of map iteration order: {b=2, a=1}
     * concatenates to "a1b2" with no separators, a decoded fixed suffix is appended, and the whole
     * string is hex-digested. A null map digests the suffix alone.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (null != params) {
            List<String> keys = new ArrayList<>(params.keySet());
            // key asc order
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key);
                // A null value is appended by StringBuilder as the text "null".
                sb.append(params.get(key));
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, 71));
        // digest expression
        return DigestUtils.digestStringHexPrimary(sb.toString());
    }
    
}
