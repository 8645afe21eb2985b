/*
 * Holds the client settings: connect, read and write timeouts, each defaulting to 60, and a header
 * map that keeps insertion order; toString joins them with decoded labels.
 */
package app.http.client;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {

    // timeouts are in seconds
    public int connectTimeout = 60;

    public int readTimeout = 60;

    public Map<String, String> headers = new LinkedHashMap<>();
    public int writeTimeout =60;


    @Override
    public String toString() {
        return StringDecoder.decrypt(new byte[]{}, 110) + this.connectTimeout + StringDecoder2.decode(new byte[]{}, 123) + this.headers + StringDecoder2.decode(new byte[]{}, 59) + this.writeTimeout + StringDecoder.decrypt(new byte[]{}, 214) + this.readTimeout + "}";
    }
}
