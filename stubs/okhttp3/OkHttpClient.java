// Stand-in for OkHttp 3's okhttp3.OkHttpClient (the code calls its Builder through obfuscated member names).
package okhttp3;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public final class OkHttpClient {
    public final long connectTimeoutMillis;
    public final long writeTimeoutMillis;
    public final long readTimeoutMillis;
    public final Proxy proxy;

    public OkHttpClient(Builder builder) {
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.writeTimeoutMillis = builder.writeTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.proxy = builder.proxy;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    public static final class Builder {
        public long connectTimeoutMillis = 10000;
        public long writeTimeoutMillis = 10000;
        public long readTimeoutMillis = 10000;
        public Proxy proxy;

        // connectTimeout
        public Builder iIi1i1iI(long timeout, TimeUnit unit) {
            connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        // writeTimeout
        public Builder iiiI1iIi(long timeout, TimeUnit unit) {
            writeTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        // readTimeout
        public Builder i1I1iii(long timeout, TimeUnit unit) {
            readTimeoutMillis = unit.toMillis(timeout);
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
