// Stand-in for the request type of a repackaged OkHttp (package httpclient): a url and a method, made by its builder.
package httpclient;

public final class HttpRequest {
    public final String url;
    public final String method;

    public HttpRequest(RequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
    }

    public static class RequestBuilder {
        public String url;
        public String method = "GET";

        public RequestBuilder get() {
            method = "GET";
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
