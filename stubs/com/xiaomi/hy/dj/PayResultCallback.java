// Stand-in for the game-center pay service's result callback type.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String result);

    void onError(int code, String message);
}
