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
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 244));
        }
        this.url = url;
        System.currentTimeMillis();
    }

    public final ApiResult<T> execute(Context context, String str, String str2) {
        return execute(context, str, str2, null);
    }

    public final ApiResult<T> execute(Context context, String str, String str2, JSONObject jSONObject) {
        HttpExecutor httpExecutor = new HttpExecutor();
        return doExecute(httpExecutor, context, str, str2);
    }

    public final ApiResult<T> doExecute(Requester httpExecutor, Context context, String str, String str2) {
        try {
            this.appId = str;
            this.signSecret = str2;
            HttpRequest httpRequest = attachAuthHeader(buildRequest());
            signRequest(httpRequest);
            LogUtils.info(getLogTag(), StringDecoder2.decode(new byte[]{}, 2) + httpRequest.toString());
            long currentTimeMillis = System.currentTimeMillis();
            HttpResponse execute = httpExecutor.execute(httpRequest);
            onComplete(execute, currentTimeMillis);
            return handleResponse(execute);
        } catch (Exception e2) {
            LogUtils.errorWithError(getLogTag(), StringDecoder.decode(new byte[]{}, 236), e2);
            return ApiResult.ofError(Error.EXCEPTION);
        }
    }

    // Adds the app id and a signature computed over the request with the secret.
    public final void signRequest(HttpRequest httpRequest) {
        if (httpRequest == null) {
            LogUtils.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 55));
        } else if (!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(signSecret)) {
            String str = this.appId;
            String decode = StringDecoder2.decode(new byte[]{}, 130);
            httpRequest.b(decode, str);
            String buildSignedQuery = QuerySigner.buildSignedQuery(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.signSecret);
            String decode2 = StringDecoder2.decode(new byte[]{}, 155);
            httpRequest.b(decode2, buildSignedQuery);
        } else {
            LogUtils.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 228));
        }
    }

    public abstract HttpRequest buildRequest();

    public abstract T parseResponse(String str);
    public final String getLogTag() {
        return getTagPrefix() + StringDecoder2.decode(new byte[]{}, 137) + StringDecoder.decode(new byte[]{}, 180);
    }

    public abstract String getTagPrefix();

    public final HttpRequest attachAuthHeader(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        String nonce = getNonce();
        String decode = StringDecoder2.decode(new byte[]{}, 194);
        httpRequest.b(decode, nonce);
        return httpRequest;
    }

    public final String getNonce() {
        return UuidGenerator.randomHash();
    }

    // Hook for subclasses, called with the time the request was sent.
    public void onComplete(HttpResponse httpResponse, long j2) {
    }

    public final String readResponseBody(HttpResponse httpResponse) {
        if (httpResponse != null && httpResponse.getBody() != null) {
            byte[] readBytes = StreamUtils.readBytes(httpResponse.getBody());
            if (readBytes != null) {
                String str = new String(readBytes);
                String decode = StringDecoder2.decode(new byte[]{}, 40);
                Object[] objArr = new Object[1];
                objArr[0] = str;
                LogUtils.info(getLogTag(), String.format(decode, objArr));
                return str;
            }
        }
        return null;
    }

    public final ApiResult<T> handleResponse(HttpResponse httpResponse) {
        String readResponseBody = readResponseBody(httpResponse);
        if (TextUtils.isEmpty(readResponseBody)) {
            LogUtils.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 115));
            return ApiResult.ofError(Error.NULL_RESPONSE);
        }
        T parseResponse = parseResponse(readResponseBody);
        if (parseResponse == null) {
            LogUtils.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 121));
            return ApiResult.ofError(Error.INVALID_RESPONSE);
        } else if (!parseResponse.isSuccess()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decode(new byte[]{}, 23));
            sb.append(parseResponse.getErrorMessage());
            LogUtils.warn(getLogTag(), sb.toString());
            return ApiResult.of(parseResponse, Error.SERVER);
        } else if (!parseResponse.isValid()) {
            LogUtils.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 8));
            return ApiResult.of(parseResponse, Error.NO_CONTENT);
        } else {
            return ApiResult.ofData(parseResponse);
        }
    }
}
