// Stand-in for greenDAO's async operation listener (repackaged under com.xiaomi.greendao, obfuscated names).
package com.xiaomi.greendao.async;

public interface a_2 {
    void a(AsyncOperation operation);
}
