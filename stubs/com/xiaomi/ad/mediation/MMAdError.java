// Stand-in for the ad mediation SDK's error record (an ad service, not rebuilt).
package com.xiaomi.ad.mediation;

public class MMAdError {
    // the ad server had no ad for the request
    public static final int LOAD_NO_FILL = -300;
    public static final int INIT_FAILED = -100;

    public final int errorCode;
    public String externalErrorCode = "";
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + externalErrorCode + ", " + errorMessage + "}";
    }
}
