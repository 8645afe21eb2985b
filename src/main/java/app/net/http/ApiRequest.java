/*
 * Sends one signed HTTP request, built by a subclass, and turns the reply into an ApiResult.
 * doExecute stores the id and secret in fields, asks the subclass for a request, adds a fresh
 * nonce, then signs the request with those stored fields. It then logs the request, sends it
 * through a Requester and hands the body to the subclass parser. signRequest reads appId and
 * signSecret, so they must be assigned before it runs. Any exception along the way becomes an
 * EXCEPTION error result instead of reaching the caller.
 */
package app.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.device.util.LogUtils;
import app.device.util.UuidGenerator;
import io.StreamUtils;
import net.QuerySigner;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public abstract class ApiRequest<T extends BaseResponse> {
    public final String url;
    public String appId;
    public String signSecret;

    public ApiRequest(String url) {
        // A null or empty url is rejected here, so url is never empty afterwards.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 244));
        }
        this.url = url;
        System.currentTimeMillis();
    }

    public final ApiResult<T> execute(Context context, String id, String secret) {
        return execute(context, id, secret, null);
    }

    public final ApiResult<T> execute(Context context, String id, String secret, JSONObject jSONObject) {
        // Each call sends through a new HttpExecutor.
        return doExecute(new HttpExecutor(), context, id, secret);
    }

    public final ApiResult<T> doExecute(Requester requester, Context context, String id, String secret) {
        try {
            this.appId = id;
            this.signSecret = secret;
            // If buildRequest returns null, attachAuthHeader passes the null on and signRequest
            // only warns. httpRequest.toString() then throws, and the catch below turns this into
            // an EXCEPTION result. The nonce is attached before signing, so it is already on the
            // request when the signature is built.
            HttpRequest httpRequest = attachAuthHeader(buildRequest());
            signRequest(httpRequest);
            LogUtils.info(getLogTag(), StringDecoder2.decode(new byte[]{}, 2) + httpRequest.toString());
            long startTime = System.currentTimeMillis();
            // startTime is taken just before sending, so onComplete can measure the round trip.
            HttpResponse response = requester.execute(httpRequest);
            onComplete(response, startTime);
            return handleResponse(response);
        } catch (Exception e) {
            // The catch covers building, signing, sending and parsing.
            LogUtils.errorWithError(getLogTag(), StringDecoder.decode(new byte[]{}, 236), e);
            return ApiResult.ofError(Error.EXCEPTION);
        }
    }

    // Adds the app id and a signature computed over the request with the secret.
    public final void signRequest(HttpRequest httpRequest) {
        if (httpRequest == null) {
            LogUtils.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 55));
        } else if (!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(signSecret)) {
            String id = this.appId;
            String idName = StringDecoder2.decode(new byte[]{}, 130);
            httpRequest.b(idName, id);
            // The id is added before the signature is computed from the request and the secret.
            String signature = QuerySigner.buildSignedQuery(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.signSecret);
            String signatureName = StringDecoder2.decode(new byte[]{}, 155);
            httpRequest.b(signatureName, signature);
        } else {
            LogUtils.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 228));
        }
    }

    public abstract HttpRequest buildRequest();

    public abstract T parseResponse(String body);
    public final String getLogTag() {
        // The tag is the subclass prefix followed by two fixed parts.
        return getTagPrefix() + StringDecoder2.decode(new byte[]{}, 137) + StringDecoder.decode(new byte[]{}, 180);
    }

    public abstract String getTagPrefix();

    public final HttpRequest attachAuthHeader(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        // A new random value is generated on each call, so repeated requests carry different
        // nonces.
        String nonce = getNonce();
        String nonceName = StringDecoder2.decode(new byte[]{}, 194);
        httpRequest.b(nonceName, nonce);
        return httpRequest;
    }

    public final String getNonce() {
        return UuidGenerator.randomHash();
    }

    // Hook for subclasses, called with the time the request was sent.
    public void onComplete(HttpResponse httpResponse, long startTime) {
    }

    /**
     * Returns null when there is no response, no body stream, or no bytes could be read. The bytes
     * are decoded with the platform default charset, and the whole body is logged.
     */
    public final String readResponseBody(HttpResponse httpResponse) {
        if (httpResponse != null && httpResponse.getBody() != null) {
            byte[] bytes = StreamUtils.readBytes(httpResponse.getBody());
            if (bytes != null) {
                String body = new String(bytes);
                String format = StringDecoder2.decode(new byte[]{}, 40);
                Object[] args = new Object[1];
                args[0] = body;
                LogUtils.info(getLogTag(), String.format(format, args));
                return body;
            }
        }
        return null;
    }

    /**
     * The checks run in this order: an empty body gives NULL_RESPONSE and an unparsable body gives
     * INVALID_RESPONSE. A server-reported failure gives SERVER and a failed isValid gives
     * NO_CONTENT, and both of these keep the parsed response. Only the last branch yields a result
     * whose isSuccess is true.
     */
    public final ApiResult<T> handleResponse(HttpResponse httpResponse) {
        String body = readResponseBody(httpResponse);
        if (TextUtils.isEmpty(body)) {
            LogUtils.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 115));
            return ApiResult.ofError(Error.NULL_RESPONSE);
        }
        T response = parseResponse(body);
        if (response == null) {
            LogUtils.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 121));
            return ApiResult.ofError(Error.INVALID_RESPONSE);
        } else if (!response.isSuccess()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder2.decode(new byte[]{}, 23));
            builder.append(response.getErrorMessage());
            LogUtils.warn(getLogTag(), builder.toString());
            return ApiResult.of(response, Error.SERVER);
        } else if (!response.isValid()) {
            LogUtils.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 8));
            return ApiResult.of(response, Error.NO_CONTENT);
        } else {
            return ApiResult.ofData(response);
        }
    }
}
