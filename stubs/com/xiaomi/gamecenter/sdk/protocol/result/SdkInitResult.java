// Stand-in for the game-center server protocol (the server is not rebuilt and has no address here): the init answer.
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

import java.io.Serializable;

public class SdkInitResult {
    private final int errorCode;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        errorCode = json.optInt("errCode");
        JSONObject notice = json.optJSONObject("crashNotice");
        crashNotice = notice == null ? null : new CrashNotice(notice.optInt("status"), notice.optInt("code"));
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }

    public static class CrashNotice implements Serializable {
        private final int status;
        private final int code;

        public CrashNotice(int status, int code) {
            this.status = status;
            this.code = code;
        }

        public int getStatus() {
            return status;
        }

        public int getCode() {
            return code;
        }
    }
}
