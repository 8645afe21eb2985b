/*
 * Runs an HttpServer on a free loopback port. One handler for every path reads the whole request
 * body, records it, then replies with the current status and body fields. A test can change status
 * and body between requests and read requests to see what was sent, and close stops the server at
 * once.
 */
package app.http;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// A server on 127.0.0.1 for tests: answers every request with one status and body, and records what it got.
public class LocalServer implements AutoCloseable {
    public final HttpServer server;
    /**
     * A copy-on-write list, because handler threads add to it while the test thread reads it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so values the test thread sets are seen by the server's handler thread.
     */
    public volatile int status = 200;
    public volatile byte[] body = new byte[0];

    public LocalServer() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back; backlog 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            // The body is read fully before replying, and the recorded line ends with it, so an
            // empty body leaves a trailing space.
            in.transferTo(sent);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + sent);
            // A length of -1 tells HttpServer there is no response body; 0 would mean chunked
            // encoding.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops without waiting for exchanges still in progress.
        server.stop(0);
    }
}
