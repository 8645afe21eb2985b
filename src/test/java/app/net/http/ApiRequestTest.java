package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.http.LocalServer;
import app.json.model.JsonArrayWrapper;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    final List<String> hooks = new ArrayList<>();

    ApiRequest<JsonArrayWrapper> request(String url) {
        return new ApiRequest<JsonArrayWrapper>(url) {
            public HttpRequest buildRequest() {
                HttpRequest request = HttpRequest.a(url);
                request.a(HttpRequest.Method.POST);
                request.b("body", "x");
                return request;
            }

            public JsonArrayWrapper parseResponse(String body) {
                try {
                    return JsonArrayWrapper.parse(body);
                } catch (Exception e) {
                    return null;
                }
            }

            public String getTagPrefix() {
                return "test";
            }

            @Override
            public void onComplete(HttpResponse response, long sentAt) {
                hooks.add("complete");
            }
        };
    }

    @Test
    public void signedPostEndsAtTheHiddenMethodNameWithNullResponse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            ApiResult<JsonArrayWrapper> result = request(server.url("/ad")).execute(context, "app", "secret");
            assertEquals(Error.NULL_RESPONSE, result.getError());
            assertEquals(List.of("complete"), hooks);
            assertTrue(server.requests.isEmpty());
        }
    }

    @Test
    public void responsesAreSortedIntoNoBodyInvalidServerErrorAndNoContent() {
        Context context = RuntimeEnvironment.getApplication();
        ApiRequest<JsonArrayWrapper> request = request("http://127.0.0.1:1/ad");
        assertEquals(Error.NULL_RESPONSE, request.doExecute(r -> null, context, "app", "secret").getError());
        assertEquals(Error.INVALID_RESPONSE, request.doExecute(r -> answer("not json"), context, "app", "secret").getError());
        // the JSON keys are hidden strings, so the result code is read from the key ""
        ApiResult<JsonArrayWrapper> server = request.doExecute(r -> answer("{\"\":7}"), context, "app", "secret");
        assertEquals(Error.SERVER, server.getError());
        assertEquals(7, server.data.getErrorCode());
        assertEquals(Error.NO_CONTENT, request.doExecute(r -> answer("{\"\":0}"), context, "app", "secret").getError());
        assertEquals(Error.EXCEPTION, request.doExecute(r -> { throw new IllegalStateException(); }, context, "app", "secret").getError());
    }

    static HttpResponse answer(String body) {
        return new HttpResponse(200, "OK", body.length(), new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }
}
