// Stand-in for OkHttp 3's okhttp3.ResponseBody: the bytes read from the connection.
package okhttp3;

import java.nio.charset.StandardCharsets;

public final class ResponseBody {
    public final byte[] content;

    public ResponseBody(byte[] content) {
        this.content = content;
    }

    public byte[] bytes() {
        return content;
    }

    public String string() {
        return new String(content, StandardCharsets.UTF_8);
    }
}
