/*
 * Forwards GET and POST calls to the shared HttpClientManager instance and declares the callback
 * interface that the manager's async GET reports to. Building a helper makes sure the shared
 * instance exists by calling init.
 */
package app.http.client;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Map;

public class HttpHelper {

    public HttpHelper() {
        new HttpConfig();
        this.init();
    }

    /**
     * Any exception from the manager gives a fresh HttpResponse with the default status 500 and an
     * empty message.
     */
    public HttpResponse getWithParams(String urlAddress, Map<String, String> parameters) {

        try {
            return HttpClientManager.getInstance().getWithParams(urlAddress, parameters);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public HttpResponse get(String urlAddress) {

        return getWithParams(urlAddress, null);
    }

    /**
     * Logs through android.util.Log before delegating, and the manager's execute then logs the
     * same request again through DebugLog.
     */
    public final HttpResponse execute(String urlAddress, RequestBody body) {
        String message = StringDecoder.decrypt(new byte[]{}, 50) + urlAddress + StringDecoder.decrypt(new byte[]{}, 184) + body.toString();
        Log.i(StringDecoder2.decode(new byte[]{}, 32), message);
        return HttpClientManager.getInstance().execute(urlAddress, body);
    }

    public HttpResponse postString(String urlAddress, String string) {
        return this.execute(urlAddress, RequestBody.create(MediaType.parse(StringDecoder.decrypt(new byte[]{}, 235)), string));
    }

    public final void init() {
        HttpClientManager.getInstance();
    }

    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }
}
