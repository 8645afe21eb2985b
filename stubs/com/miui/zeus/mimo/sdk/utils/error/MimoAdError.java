// Stand-in for the MiMo ad SDK's error list (com.miui.zeus.mimo.sdk.utils.error.MimoAdError): the errors the code names.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001, "no ad"),
    ERROR_3000(3000, "render failed");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String message) {
        ERROR_CODE = code;
        ERROR_MSG = message;
    }
}
