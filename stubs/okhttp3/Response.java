// Stand-in for OkHttp's Response: status code, message and body.
package okhttp3;

public final class Response {
    private final int code;
    private final String message;
    private final ResponseBody body;

    Response(int code, String message, ResponseBody body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public ResponseBody body() {
        return body;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + "}";
    }
}
