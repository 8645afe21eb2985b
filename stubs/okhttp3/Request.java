// Stand-in for OkHttp's Request and its Builder (called by obfuscated names).
package okhttp3;

public final class Request {
    final String url;
    final String method;
    final RequestBody body;
    final Object tag;

    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        tag = builder.tag;
    }

    public static class Builder {
        String url;
        String method = "GET";
        RequestBody body;
        Object tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** get() */
        public Builder iiiI1iIi() {
            method = "GET";
            body = null;
            return this;
        }

        /** post(body) */
        public Builder iIiii1i1(RequestBody body) {
            method = "POST";
            this.body = body;
            return this;
        }

        /** tag(tag) */
        public Builder iII1I11i(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
