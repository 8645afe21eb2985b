// Stand-in for OkHttp's ResponseBody: the bytes read from the connection.
package okhttp3;

import java.nio.charset.StandardCharsets;

public final class ResponseBody {
    private final byte[] content;

    ResponseBody(byte[] content) {
        this.content = content;
    }

    public byte[] bytes() {
        return content;
    }

    public String string() {
        return new String(content, StandardCharsets.UTF_8);
    }
}
