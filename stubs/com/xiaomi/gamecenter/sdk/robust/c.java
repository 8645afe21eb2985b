// Stand-in for the Robust hot-patch runtime: the patch-store contract that PrefsStore implements.
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public interface c {
    String a();

    void a(String key, String value);

    void a(String key);

    String b(String key);

    String b();

    HashMap<String, String> c();

    String d();
}
