// Stand-in for OkHttp 3's okhttp3.Request (the code calls its Builder through obfuscated member names).
package okhttp3;

public final class Request {
    public final String url;
    public final String method;
    public final RequestBody body;
    public final Object tag;

    public Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.tag = builder.tag;
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + ", tag=" + tag + "}";
    }

    public static class Builder {
        public String url;
        public String method = "GET";
        public RequestBody body;
        public Object tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        // GET
        public Builder iiiI1iIi() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        // POST
        public Builder iIiii1i1(RequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        // tag
        public Builder iII1I11i(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
