// Stand-in for OkHttp's OkHttpClient and its Builder (called by obfuscated names): timeouts and proxy for each Call.
package okhttp3;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public final class OkHttpClient {
    final int connectTimeoutMillis;
    final int readTimeoutMillis;
    final int writeTimeoutMillis;
    final Proxy proxy;

    OkHttpClient(Builder builder) {
        connectTimeoutMillis = builder.connectTimeoutMillis;
        readTimeoutMillis = builder.readTimeoutMillis;
        writeTimeoutMillis = builder.writeTimeoutMillis;
        proxy = builder.proxy;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    public static class Builder {
        int connectTimeoutMillis = 10000;
        int readTimeoutMillis = 10000;
        int writeTimeoutMillis = 10000;
        Proxy proxy = Proxy.NO_PROXY;

        /** connectTimeout */
        public Builder iIi1i1iI(long timeout, TimeUnit unit) {
            connectTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        /** writeTimeout */
        public Builder iiiI1iIi(long timeout, TimeUnit unit) {
            writeTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        /** readTimeout */
        public Builder i1I1iii(long timeout, TimeUnit unit) {
            readTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }
    }
}
