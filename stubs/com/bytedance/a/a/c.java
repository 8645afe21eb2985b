// Stand-in for the Bytedance ad SDK's tracking event-source enum (outside code): the value that the code names, with its wire name.
package com.bytedance.a.a;

public enum c {
    NO_VALUE;

    public String a() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
