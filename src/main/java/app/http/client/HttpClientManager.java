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
    public static int ERROR_CODE = -1;
    public HttpConfig config;
    public OkHttpClient client;
    public static HttpClientManager _Instance = null;

    public static ReentrantLock lock = new ReentrantLock();

    public static String getTag() {
        return TAG;
    }

    public HttpClientManager() {
        try {
            config = new HttpConfig();
            final OkHttpClient.Builder credit = new OkHttpClient.Builder();
            credit.connectTimeout(this.config.connectTimeout, TimeUnit.SECONDS);
            credit.writeTimeout(this.config.writeTimeout, TimeUnit.SECONDS);
            credit.readTimeout(this.config.readTimeout, TimeUnit.SECONDS);
            credit.proxy(Proxy.NO_PROXY);
            client = credit.build();
        } catch (Exception e) {}

    }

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


    public HttpResponse executeGet(String urlAddress, Map<String, String> parameters) {
        final Request.Builder httpRequest = new Request.Builder();
        httpRequest.url(buildQuery(urlAddress, parameters));
        httpRequest.get();
        final Request request = httpRequest.build();
        final HttpResponse response = new HttpResponse();
        try {
            final Response theResponse = this.client.newCall(request).execute();
            response.setStatusCode(theResponse.code());
            response.setContentType(theResponse.message());
            response.setBody(theResponse.body().bytes());

        } catch (Exception e) {
            e.printStackTrace();

        }
        return response;
    }

    public HttpResponse get(String urlAddress) {
        return executeGet(urlAddress, null);
    }

    public HttpResponse postBytes(String urlAddress, byte[] bytes) {
        return this.execute(urlAddress, RequestBody.create(MediaType.parse(StringDecoder.decrypt(new byte[]{}, 118)), bytes));
    }

    public final String buildQuery(String urlAddress, Map<String, String> parameters) {
        if (parameters == null) {
            return urlAddress;
        } else {
            final StringBuilder builder = new StringBuilder(urlAddress);
            boolean first = true;

            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (first && !urlAddress.contains(StringDecoder2.decode(new byte[0], 81))) {
                    builder.append(StringDecoder2.decode(new byte[0], 79));
                    builder.append(entry.getKey());
                    builder.append(StringDecoder.decrypt(new byte[0], 129));
                    builder.append(entry.getValue());
                    first = false;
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

    public HttpResponse execute(String urlAddress, RequestBody body) {
        DebugLog.debug(TAG, StringDecoder.decrypt(new byte[]{}, 251) + urlAddress + StringDecoder.decrypt(new byte[]{}, 44) + body.toString());
        final Request.Builder request2 = new Request.Builder();
        request2.url(urlAddress);
        request2.post(body);
        final Request request3 = request2.build();
        final HttpResponse response2 = new HttpResponse();
        try {
            final Response response3 = this.client.newCall(request3).execute();
            response2.setStatusCode(response3.code());
            response2.setContentType(response3.message());
            response2.setMessage(response3.body().string());

        } catch (Exception ex) {
            DebugLog.printDebug(TAG, ex.getMessage());
        }
        return response2;
    }

    public HttpResponse getText(String urlAddress) {
        return getWithParams(urlAddress, null);
    }

    public HttpResponse getWithParams(String urlAddress, Map<String, String> parameters) {
        final Request.Builder request2 = new Request.Builder();
        request2.url(buildQuery(urlAddress, parameters));
        request2.get();
        final Request request3 = request2.build();
        final HttpResponse response2 = new HttpResponse();
        try {
            final Response response3 = this.client.newCall(request3).execute();
            response2.setStatusCode(response3.code());
            response2.setContentType(response3.message());
            response2.setMessage(response3.body().string());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response2;
    }
    public void requestAsync(String urlAddress, Map<String, String> parameters, final HttpHelper.ResponseCallback callBackListener, String tag) {
        try {
            final Request.Builder request2 = new Request.Builder();
            request2.url(buildQuery(urlAddress, parameters));
            request2.tag(tag);
            request2.get();
            final Request request3 = request2.build();
            final HttpResponse response = new HttpResponse();
            this.client.newCall(request3).enqueue(new Callback() {
                @Override
                public void onResponse(final Call httpCall, final Response httpResponse) throws IOException {
                    DebugLog.debug(getTag(), StringDecoder2.decode(new byte[]{}, 10) + httpResponse.toString());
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
                        response.setStatusCode(HttpClientManager.ERROR_CODE);
                        response.setContentType(e.getMessage());
                        callBackListener.onResponse(response);
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpResponse postString(String url, String urlAddress) {
        return this.execute(url, RequestBody.create(MediaType.parse(StringDecoder.decrypt(new byte[]{}, 94)), urlAddress));
    }


}
