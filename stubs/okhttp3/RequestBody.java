// Stand-in for OkHttp 3's okhttp3.RequestBody: bytes with their content type.
package okhttp3;

import java.nio.charset.StandardCharsets;

public final class RequestBody {
    public final MediaType contentType;
    public final byte[] content;

    public RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return "RequestBody{contentType=" + contentType + ", length=" + content.length + "}";
    }
}
