/*
 * Sends a POST request describing the device, the app and one ad slot, parses a JSON-array
 * response, and reports each outcome to the analytics reporter. start stores the context, payload
 * and start time, then runs the inherited execute through loadCachedResult, and reports the result
 * it gets back. The overridden hooks buildRequest, parseResponse and onComplete read those stored
 * fields, so start must run before them. Failures at each stage are logged and reported as
 * analytics events tagged with the payload's value rather than thrown.
 */
package ad.report.net;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.http.ApiRequest;
import app.net.http.ApiResult;
import app.net.http.HttpResponse;
import app.json.model.JsonArrayWrapper;
import app.json.model.JsonPayload;
import app.device.util.LogUtils;
import app.device.util.SdkContext;
import ad.report.core.sdk.internal.util.info.DeviceInfo;
import analytics.tracking.AnalyticsReporter;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdReportRequest extends ApiRequest<JsonArrayWrapper> {
    /**
     * Set by start; its value is the slot identifier sent in the request and attached to every
     * analytics event, and its version goes into the info array.
     */
    public JsonPayload listener;
    /**
     * Wall-clock milliseconds taken when start begins; used as the request time in events from
     * start and parseResponse.
     */
    public long startTime;
    public Context context;

    public AdReportRequest(String url) {
        super(url);
    }

    public ApiResult<JsonArrayWrapper> start(Context context, JsonPayload listener) {
        this.context = context;
        this.listener = listener;
        this.startTime = System.currentTimeMillis();

        ApiResult<JsonArrayWrapper> cachedResult = loadCachedResult();
        if (cachedResult != null) {
            // Snapshot the slot id and start time so that every branch below reports against the
            // same request.
            String adSpaceId = this.listener.value;
            long requestTime = this.startTime;
            String result;
            String errorName;
            String result2;
            // Report success, a non-zero sub code, or the error type
            if (cachedResult.isSuccess()) {
                result = ByteStringDecoder.decode(new byte[]{}, 132);
                errorName = ByteStringDecoder.decode(new byte[]{}, 173);
                result2 = "";
            } else if (cachedResult.getData() != null && cachedResult.getData().getSubCode() != 0) {
                result2 = "" + cachedResult.getData().getSubCode();
                result = ByteStringDecoder.decode(new byte[]{}, 186);
                errorName = ByteStringDecoder.decode(new byte[]{}, 223);
            } else {
                // Otherwise the error's enum constant name is the detail; this branch is reached
                // when the data is null or its sub code is 0.
                result2 = cachedResult.getError().name();
                result = ByteStringDecoder.decode(new byte[]{}, 8);
                errorName = StringDecoder2.decode(new byte[]{}, 169);
            }
            // One event per call, sent only when execute returned a result; a null result is
            // returned without any report.
            AnalyticsReporter.reportEvent(adSpaceId, result, errorName, requestTime, result2);
        }
        return cachedResult;
    }

    public ApiResult<JsonArrayWrapper> loadCachedResult() {
        // Runs the inherited execute with the stored context and two fixed strings and returns its
        // result unchanged.
        return execute(context, StringDecoder2.decode(new byte[]{}, 121), ByteStringDecoder.decode(new byte[]{}, 30));
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest request = HttpRequest.a(this.url);
        request.a(HttpRequest.Method.POST);
        try {
            JSONObject root = new JSONObject();
            // The root body has six sections, all built from the stored context or payload.
            root.put(StringDecoder2.decode(new byte[]{}, 128), buildDeviceJson());
            root.put(StringDecoder2.decode(new byte[]{}, 71), app.ipc.bind.BannerAdManager.collectBasicInfo(this.context));
            root.put(StringDecoder2.decode(new byte[]{}, 72), app.ipc.bind.BannerAdManager.buildAppInfo(this.context));
            root.put(StringDecoder2.decode(new byte[]{}, 194), buildInfoArray());
            root.put(StringDecoder2.decode(new byte[]{}, 37), buildBaseJson());
            root.put(ByteStringDecoder.decode(new byte[]{}, 142), DeviceInfo.collect(this.context));
            request.b(StringDecoder2.decode(new byte[]{}, 187), root.toString());
            request.b(StringDecoder2.decode(new byte[]{}, 118), this.listener.value);
            // The version figure 2.1 is sent as the string "2.1".
            request.b(ByteStringDecoder.decode(new byte[]{}, 208), String.valueOf(2.1));
            request.a(ByteStringDecoder.decode(new byte[]{79, 86, 89, 52, 84, 67, 108, 72, 77, 120, 53, 75, 77, 48, 77, 109, 10}, 122), StringDecoder2.decode(new byte[]{}, 132));
            // Outside debug mode the request is returned without logging.
            if (!SdkContext.isDebugMode()) {
                return request;
            }
            // Debug builds only: log the request body and the request
            LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 92), ByteStringDecoder.decode(new byte[]{}, 44), root.toString());
            LogUtils.debugAll(ByteStringDecoder.decode(new byte[]{}, 182), ByteStringDecoder.decode(new byte[]{}, 82), request.toString());
            return request;
        } catch (Exception e) {
            LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 223), e);
            return request;
        }
    }

    @Override
    public JsonArrayWrapper parseResponse(String jsonString) {
        try {
            JsonArrayWrapper wrapper = JsonArrayWrapper.parse(jsonString);
            // When the response succeeds and has data, analytics is enabled or disabled by a
            // boolean flag in that data, defaulting to true when the flag is absent.
            if (wrapper.isSuccess() && wrapper.getData() != null) {
                AnalyticsReporter.setEnabled(wrapper.getData().optBoolean(StringDecoder2.decode(new byte[]{}, 177), true));
            }
            return wrapper;
        } catch (Exception e) {
            LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 206), e);
            // A parse failure is reported with the start time and the exception message, and null
            // is returned to signal it.
            AnalyticsReporter.reportEvent(this.listener.value, ByteStringDecoder.decode(new byte[]{}, 150), ByteStringDecoder.decode(new byte[]{}, 95), this.startTime, e.getMessage());
            return null;
        }
    }

    @Override
    public void onComplete(HttpResponse response, long elapsedTime) {
        // The base handling runs first; a null response or an OK one adds nothing further.
        super.onComplete(response, elapsedTime);
        if (response != null && !response.isOk()) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 209));
            // Unlike the other reports, this one passes the elapsed time, and its detail is a
            // fixed prefix followed by the status code, for example the prefix plus "500".
            AnalyticsReporter.reportEvent(this.listener.value, ByteStringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 13), elapsedTime, ByteStringDecoder.decode(new byte[]{}, 137) + response.getStatusCode());
        }
    }

    public final JSONObject buildBaseJson() {
        JSONObject json = new JSONObject();
        try {
            // A JSON error here is swallowed, which would leave the object empty.
            json.put(StringDecoder2.decode(new byte[]{}, 203), ByteStringDecoder.decode(new byte[]{}, 121));
        } catch (Exception e) {
        }
        return json;
    }

    public final JSONArray buildInfoArray() {
        // Holds a single object with the slot value and version; if building it fails, including
        // when listener is null, the array is returned empty.
        JSONArray array = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put(StringDecoder2.decode(new byte[]{}, 33), this.listener.value);
            item.put(StringDecoder2.decode(new byte[]{}, 43), this.listener.version);
            array.put(item);
        } catch (Exception e) {
            LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 227), ByteStringDecoder.decode(new byte[]{}, 253), e);
        }
        return array;
    }

    public final JSONObject buildDeviceJson() throws JSONException {
        // Adds one fixed entry to the collected device details; a JSONException propagates to
        // buildRequest's catch.
        JSONObject json = app.ipc.bind.BannerAdManager.collectDeviceDetails(this.context);
        json.put(ByteStringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 243));
        return json;
    }

    @Override
    public String getTagPrefix() {
        return StringDecoder2.decode(new byte[]{}, 236);
    }
}
