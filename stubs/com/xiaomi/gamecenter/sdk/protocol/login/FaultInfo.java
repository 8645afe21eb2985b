// Stand-in for the game-center server protocol (the server is not rebuilt and has no address here): a fault notice.
package com.xiaomi.gamecenter.sdk.protocol.login;

import java.io.Serializable;

public class FaultInfo implements Serializable {
    private final int code;

    public FaultInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
