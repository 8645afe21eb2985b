// Stand-in for the MiMo ad SDK's request description (com.miui.zeus.mimo.sdk.server.http.HttpRequest, obfuscated
// member names): url, method, headers and parameters (query string for GET, form body for POST).
package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;

import app.net.http.NonNullPair;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public enum Method {
        GET, POST
    }

    public final String url;
    public Method method = Method.GET;
    public final List<NonNullPair> headers = new ArrayList<>();
    public final List<NonNullPair> params = new ArrayList<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public void a(Method method) {
        this.method = method;
    }

    // adds a header
    public void a(String name, String value) {
        headers.add(new NonNullPair(name, value));
    }

    // adds a parameter
    public void b(String name, String value) {
        params.add(new NonNullPair(name, value));
    }

    // the url to open: a GET carries its parameters in the query string
    public String a() {
        if (method != Method.GET || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (NonNullPair pair : params) {
            builder.appendQueryParameter(pair.getFirst(), pair.getSecond());
        }
        return builder.build().toString();
    }

    public List<NonNullPair> b() {
        return headers;
    }

    // the method's name, the first part that the signature covers
    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    // the url's path, the second part that the signature covers
    public String e() {
        return Uri.parse(url).getPath();
    }

    public List<NonNullPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return "HttpRequest{method=" + method + ", url=" + url + ", headers=" + headers + ", params=" + params + "}";
    }
}
