// Stand-in for the game's own server, which is not rebuilt: answers a call whose path names a file in its data folder
// with that file, and every other call with 200 and a JSON body of the call's path and parameters.
package gameserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class GameServer implements AutoCloseable {
    private final HttpServer server;

    private GameServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on this machine, on the port of the base address that the app's setting names. */
    public static GameServer start(String baseUrl, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return new GameServer(server);
    }

    /** One log line a call (tag GameServer), then the answer: the data file the path names, or the call's path and
     *  each query parameter. */
    private static void answer(HttpExchange exchange, Path data) throws IOException {
        URI uri = exchange.getRequestURI();
        Log.i("GameServer", exchange.getRequestMethod() + " " + uri);
        Path file = data.resolve(uri.getPath().substring(1));
        if (Files.isRegularFile(file)) {
            send(exchange, Files.readAllBytes(file));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("path", uri.getPath());
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    String[] parts = pair.split("=", 2);
                    body.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
