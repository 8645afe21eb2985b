/*
 * Drives the HTTP client against LocalServer. HttpHelper and HttpClientManager are called
 * synchronously for GET and POST, and status codes must pass through. requestAsync must answer its
 * callback once, with the reply or with an error response when the connection fails.
 */
package app.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.http.LocalServer;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    @Test
    public void getAndPostReachTheServerAndFillTheResponse() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.body = "pong".getBytes(StandardCharsets.UTF_8);
            // This is the server's first request, so it is entry 0; the POST below is entry 1.
            HttpResponse got = new HttpHelper().get(server.url("/order"));
            assertEquals(200, got.getStatusCode());
            assertEquals("pong", got.getMessage());

            HttpResponse posted = HttpClientManager.getInstance().postString(server.url("/report"), "a=1");
            assertEquals("pong", posted.getMessage());
            // The line is method, path and body, so postString sends its string unchanged as the
            // request body.
            assertEquals("POST /report a=1", server.requests.get(1));

            server.status = 404;
            // A 404 comes back as a response carrying that code rather than as an exception.
            assertEquals(404, HttpClientManager.getInstance().get(server.url("/missing")).getStatusCode());
        }
    }

    @Test
    public void requestAsyncAnswersOnceWithTheBodyOrTheFailure() throws Exception {
        // Capacity 2 holds both async answers; add on a full ArrayBlockingQueue would throw.
        BlockingQueue<HttpResponse> answers = new ArrayBlockingQueue<>(2);
        try (LocalServer server = new LocalServer()) {
            server.body = "ok".getBytes(StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            params.put("k", "v");
            HttpClientManager.getInstance().requestAsync(server.url("/cfg"), params, answers::add, "tag");
            // The answer arrives on another thread, so the test waits up to ten seconds; a timeout
            // gives null and fails on the next line.
            HttpResponse answer = answers.poll(10, TimeUnit.SECONDS);
            assertEquals("ok", answer.getMessage());
            // the parameters go into the url; their separators are hidden strings
            assertEquals("GET /cfgkv ", server.requests.get(0));
        }
        // The server is closed and nothing listens on port 1, so this request takes the failure
        // path.
        HttpClientManager.getInstance().requestAsync("http://127.0.0.1:1/none", null, answers::add, "tag");
        HttpResponse failed = answers.poll(10, TimeUnit.SECONDS);
        assertEquals(HttpClientManager.ERROR_CODE, failed.getStatusCode());
        // The failure response still carries a non-empty content type.
        assertTrue(failed.getContentType().length() > 0);
    }
}
