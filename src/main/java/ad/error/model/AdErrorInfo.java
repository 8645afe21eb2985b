/*
 * Holds an ad error code and message, copied from a MimoAdError or set through setters; a new
 * instance starts with code -1 and an empty message.
 */
package ad.error.model;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdErrorInfo {
    public String errorMessage = "";
    public int errorCode = -1;

    public AdErrorInfo() {
    }

    /**
     * Copies the public ERROR_CODE and ERROR_MSG fields directly.
     */
    public AdErrorInfo(MimoAdError mimoAdError) {
        this.errorCode = mimoAdError.ERROR_CODE;
        this.errorMessage = mimoAdError.ERROR_MSG;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String str) {
        this.errorMessage = str;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int i) {
        this.errorCode = i;
    }
}
