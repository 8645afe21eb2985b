// Stand-in for the client of a repackaged OkHttp (package net.ralmero); hands each request to OkHttp 3.
package net.ralmero;

import httpclient.HttpRequest;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient {
    public final OkHttpClient client = new OkHttpClient.Builder().build();

    public HttpCall newCall(HttpRequest request) {
        Request.Builder builder = new Request.Builder();
        builder.url(request.url);
        builder.get();
        return new HttpCall(client.newCall(builder.build()));
    }
}
