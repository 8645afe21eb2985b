// Stand-in for the Bytedance ad SDK's tracking click-action enum (outside code): the value that the code names, with its wire name.
package com.bytedance.a.a;

public enum a_2 {
    CLICK;

    public String a() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
