// Stand-in for OkHttp 3's okhttp3.Call: runs one request over HttpURLConnection, in place or on a background thread.
package okhttp3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Call {
    public static final ExecutorService dispatcher = Executors.newCachedThreadPool();

    public final OkHttpClient client;
    public final Request request;

    public Call(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Response execute() throws IOException {
        URL url = new URL(request.url);
        HttpURLConnection connection = (HttpURLConnection) (client.proxy != null ? url.openConnection(client.proxy) : url.openConnection());
        try {
            connection.setConnectTimeout((int) client.connectTimeoutMillis);
            connection.setReadTimeout((int) client.readTimeoutMillis);
            connection.setRequestMethod(request.method);
            if (request.body != null) {
                connection.setDoOutput(true);
                if (request.body.contentType != null) {
                    connection.setRequestProperty("Content-Type", request.body.contentType.toString());
                }
                OutputStream out = connection.getOutputStream();
                out.write(request.body.content);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            String message = connection.getResponseMessage();
            return new Response(request, code, message != null ? message : "", new ResponseBody(bytes.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }

    public void enqueue(final Callback callback) {
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                try {
                    callback.onResponse(Call.this, response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
