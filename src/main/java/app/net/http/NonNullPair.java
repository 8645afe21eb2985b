/*
 * A pair of strings that rejects null in either slot.
 */
package app.net.http;

import android.util.Pair;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NonNullPair extends Pair<String, String> {
    public NonNullPair(String first, String second) {
        super(first, second);
        // The checks run after the superclass constructor, so a rejected pair is never returned.
        if (first == null) throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 172));
        if (second == null) throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 220));
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
