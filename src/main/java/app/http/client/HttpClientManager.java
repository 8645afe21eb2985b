/*
 * Builds one shared OkHttp client from the timeouts in a new HttpConfig, with proxying turned off,
 * and wraps synchronous GET and POST calls and an asynchronous GET around it. Callers get the
 * shared object through getInstance, which creates it on first use under a static lock. GET paths
 * first pass their parameter map through buildQuery to form the URL. POST paths wrap a byte array
 * or a string in a RequestBody and go through execute. Each call fills an HttpResponse with the
 * status code, the status message and the body, and the synchronous calls catch exceptions and
 * return the response partly filled.
 */
package app.http.client;

import app.util.DebugLog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    public static String TAG = "HttpClientManager";
    /**
     * Status code set on the async failure path; -1 can never be a three-digit HTTP status, so
     * listeners can tell a transport failure from a server reply.
     */
    public static int ERROR_CODE = -1;
    public HttpConfig config;
    public OkHttpClient client;
    /**
     * Created on first use and written only by getInstance while lock is held.
     */
    public static HttpClientManager _Instance = null;

    public static ReentrantLock lock = new ReentrantLock();

    public static String getTag() {
        return TAG;
    }

    /**
     * Each timeout is read from a fresh HttpConfig and taken as seconds, so with the defaults
     * connect, write and read each allow 60 seconds. Proxy.NO_PROXY makes connections go direct
     * and ignore any system proxy settings. If anything here throws, the exception is swallowed
     * and client stays null.
     */
    public HttpClientManager() {
        try {
            config = new HttpConfig();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(this.config.connectTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(this.config.writeTimeout, TimeUnit.SECONDS);
            builder.readTimeout(this.config.readTimeout, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {}

    }

    /**
     * _Instance is checked once without the lock for the fast path and again after locking. Two
     * threads that both pass the first check therefore still create only one instance.
     */
    public static HttpClientManager getInstance() {
        if (_Instance == null) {
            lock.lock();

            if (HttpClientManager._Instance == null) {
                HttpClientManager._Instance = new HttpClientManager();
            }

            lock.unlock();
        }
        return HttpClientManager._Instance;
    }


    /**
     * Runs the GET synchronously on the calling thread and stores the raw body bytes through
     * setBody, leaving message empty. On any exception the stack trace is printed and whatever was
     * set so far is returned; for example, if the connection fails, statusCode stays at its
     * default of 500.
     */
    public HttpResponse executeGet(String urlAddress, Map<String, String> parameters) {
        final Request.Builder builder = new Request.Builder();
        builder.url(buildQuery(urlAddress, parameters));
        builder.get();
        final Request request = builder.build();
        final HttpResponse response = new HttpResponse();
        try {
            final Response httpResponse = this.client.newCall(request).execute();
            response.setStatusCode(httpResponse.code());
            response.setContentType(httpResponse.message());
            response.setBody(httpResponse.body().bytes());

        } catch (Exception e) {
            e.printStackTrace();

        }
        return response;
    }

    /**
     * A null map makes buildQuery return the URL unchanged.
     */
    public HttpResponse get(String urlAddress) {
        return executeGet(urlAddress, null);
    }

    /**
     * Wraps the bytes in a RequestBody with a decoded media type and posts them through execute.
     */
    public HttpResponse postBytes(String urlAddress, byte[] bytes) {
        return this.execute(urlAddress, RequestBody.create(MediaType.parse(StringDecoder.decrypt(new byte[]{}, 118)), bytes));
    }

    /**
     * Returns urlAddress unchanged when parameters is null or empty. Otherwise each entry is
     * appended as key, separator, value, in the map's iteration order, and keys and values go in
     * exactly as given. The first entry gets its own leading separator only when urlAddress lacks
     * a decoded marker; every later entry uses a second leading separator.
     */
    public final String buildQuery(String urlAddress, Map<String, String> parameters) {
        if (parameters == null) {
            return urlAddress;
        } else {
            final StringBuilder builder = new StringBuilder(urlAddress);
            boolean first = true;

            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                // first is cleared only inside this branch. If urlAddress already contains the
                // marker, first stays true, and every entry, the first included, takes the
                // later-entry separator.
                if (first && !urlAddress.contains(StringDecoder2.decode(new byte[0], 81))) {
                    builder.append(StringDecoder2.decode(new byte[0], 79));
                    builder.append(entry.getKey());
                    builder.append(StringDecoder.decrypt(new byte[0], 129));
                    builder.append(entry.getValue());
                    first = false;
                    // Skips the shared append below so the first entry is not written twice.
                    continue;
                }

                builder.append(StringDecoder2.decode(new byte[0], 10));
                builder.append(entry.getKey());
                builder.append(StringDecoder.decrypt(new byte[0], 247));
                builder.append(entry.getValue());
            }

            return builder.toString();
        }
    }

    /**
     * POSTs the body synchronously after logging the URL and the body's description.
     * body().string() reads the whole body as text and closes it, and the status message goes into
     * contentType. A failure is logged by its message only, and the partly filled response is
     * returned.
     */
    public HttpResponse execute(String urlAddress, RequestBody body) {
        DebugLog.debug(TAG, StringDecoder.decrypt(new byte[]{}, 251) + urlAddress + StringDecoder.decrypt(new byte[]{}, 44) + body.toString());
        final Request.Builder builder = new Request.Builder();
        builder.url(urlAddress);
        builder.post(body);
        final Request request = builder.build();
        final HttpResponse response = new HttpResponse();
        try {
            final Response httpResponse = this.client.newCall(request).execute();
            response.setStatusCode(httpResponse.code());
            response.setContentType(httpResponse.message());
            response.setMessage(httpResponse.body().string());

        } catch (Exception ex) {
            DebugLog.printDebug(TAG, ex.getMessage());
        }
        return response;
    }

    public HttpResponse getText(String urlAddress) {
        return getWithParams(urlAddress, null);
    }

    /**
     * Same flow as executeGet, but the body is read as text into message instead of being stored
     * as bytes.
     */
    public HttpResponse getWithParams(String urlAddress, Map<String, String> parameters) {
        final Request.Builder builder = new Request.Builder();
        builder.url(buildQuery(urlAddress, parameters));
        builder.get();
        final Request request = builder.build();
        final HttpResponse response = new HttpResponse();
        try {
            final Response httpResponse = this.client.newCall(request).execute();
            response.setStatusCode(httpResponse.code());
            response.setContentType(httpResponse.message());
            response.setMessage(httpResponse.body().string());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }
    /**
     * Enqueues the GET on OkHttp's dispatcher and returns at once, so the callbacks run on a
     * dispatcher thread rather than the caller's. tag is attached to the Request as its tag. A
     * single HttpResponse is created before enqueueing and is filled by whichever callback fires.
     */
    public void requestAsync(String urlAddress, Map<String, String> parameters, final HttpHelper.ResponseCallback callBackListener, String tag) {
        try {
            final Request.Builder builder = new Request.Builder();
            builder.url(buildQuery(urlAddress, parameters));
            builder.tag(tag);
            builder.get();
            final Request request = builder.build();
            final HttpResponse response = new HttpResponse();
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(final Call httpCall, final Response httpResponse) throws IOException {
                    DebugLog.debug(getTag(), StringDecoder2.decode(new byte[]{}, 10) + httpResponse.toString());
                    // With a null listener the reply is only logged and its body is never read.
                    if (callBackListener != null) {
                        response.setStatusCode(httpResponse.code());
                        response.setContentType(httpResponse.message());
                        response.setMessage(httpResponse.body().string());
                        callBackListener.onResponse(response);
                    }
                }

                @Override
                public void onFailure(final Call call, final IOException e) {
                    DebugLog.debug(getTag(), StringDecoder2.decode(new byte[]{}, 222) + e.toString());
                    if (callBackListener != null) {
                        // ERROR_CODE replaces the default 500, and the exception message goes into
                        // contentType, so a listener sees -1 together with the reason.
                        response.setStatusCode(HttpClientManager.ERROR_CODE);
                        response.setContentType(e.getMessage());
                        callBackListener.onResponse(response);
                    }
                }
            });
        }
        catch (Exception e) {
            // Catches failures while building or enqueueing the request, such as an unparseable
            // URL from buildQuery; exceptions thrown inside the callbacks do not reach this block.
            e.printStackTrace();
        }
    }

    /**
     * Posts content as text with a decoded media type through execute.
     */
    public HttpResponse postString(String url, String content) {
        return this.execute(url, RequestBody.create(MediaType.parse(StringDecoder.decrypt(new byte[]{}, 94)), content));
    }


}
