/*
 * Tests how ApiRequest sorts answers. request builds a POST request with a JSON parser. doExecute
 * takes a function from request to HttpResponse, so each case supplies its own response or
 * failure. AdReportRequest is shown to end with NULL_RESPONSE without reaching the server, and the
 * receiver from ReceiverFactory throws IllegalArgumentException.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ad.report.net.AdReportRequest;
import ad.report.net.ReceiverFactory;
import app.http.LocalServer;
import app.json.model.JsonArrayWrapper;
import app.json.model.JsonPayload;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * Anonymous request of the given url whose parser turns any exception from
     * JsonArrayWrapper.parse into null.
     */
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
        };
    }

    @Test
    public void adRequestEndsAtTheHiddenMethodNameWithNullResponse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JsonPayload payload = new JsonPayload();
        payload.value = "slot-1";
        try (LocalServer server = new LocalServer()) {
            // The result is NULL_RESPONSE and the server recorded nothing, so no HTTP request was
            // sent.
            ApiResult<JsonArrayWrapper> result = new AdReportRequest(server.url("/ad")).start(context, payload);
            assertEquals(Error.NULL_RESPONSE, result.getError());
            assertTrue(server.requests.isEmpty());
        }
        // the ad server's address is not in the code
        assertThrows(IllegalArgumentException.class, () -> ReceiverFactory.createReceiver().request(context, payload));
    }

    @Test
    public void responsesAreSortedIntoNoBodyInvalidServerErrorAndNoContent() {
        Context context = RuntimeEnvironment.getApplication();
        ApiRequest<JsonArrayWrapper> request = request("http://127.0.0.1:1/ad");
        // A null response maps to NULL_RESPONSE.
        assertEquals(Error.NULL_RESPONSE, request.doExecute(r -> null, context, "app", "secret").getError());
        // Text that is not JSON maps to INVALID_RESPONSE.
        assertEquals(Error.INVALID_RESPONSE, request.doExecute(r -> answer("not json"), context, "app", "secret").getError());
        // the JSON keys are hidden strings, so the result code is read from the key ""
        ApiResult<JsonArrayWrapper> server = request.doExecute(r -> answer("{\"\":7}"), context, "app", "secret");
        // A nonzero result code, 7 here, gives SERVER and is kept in the parsed data.
        assertEquals(Error.SERVER, server.getError());
        assertEquals(7, server.data.getErrorCode());
        // Result code 0 gives NO_CONTENT.
        assertEquals(Error.NO_CONTENT, request.doExecute(r -> answer("{\"\":0}"), context, "app", "secret").getError());
        // An exception thrown while executing is caught and reported as EXCEPTION instead of being
        // rethrown.
        assertEquals(Error.EXCEPTION, request.doExecute(r -> { throw new IllegalStateException(); }, context, "app", "secret").getError());
    }

    static HttpResponse answer(String body) {
        // A 200 response whose length is the string's char count, which matches its UTF-8 byte
        // count only for ASCII bodies like these.
        return new HttpResponse(200, "OK", body.length(), new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }
}
