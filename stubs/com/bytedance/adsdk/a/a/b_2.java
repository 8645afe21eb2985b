// Stand-in for the Bytedance ad SDK's expression error (outside code): an expression that cannot be parsed.
package com.bytedance.adsdk.a.a;

public class b_2 extends RuntimeException {
    public b_2(String expression, Throwable cause) {
        super(expression, cause);
    }
}
