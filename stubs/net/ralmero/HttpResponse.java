// Stand-in for the response of a repackaged OkHttp (package net.ralmero), over OkHttp 3's Response.
package net.ralmero;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponse {
    public final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public ResponseBody body() {
        return response.body();
    }
}
