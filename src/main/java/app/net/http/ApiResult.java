/*
 * Carries parsed data, an error, or both together. When both are set, the data is a parsed
 * response that was still rejected.
 */
package app.net.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResult<T> {
    public final T data;
    public final Error error;

    public ApiResult(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public ApiResult(Error error) {
        this.data = null;
        this.error = error;
    }

    public ApiResult(T data) {
        this.data = data;
        this.error = null;
    }

    public static <T> ApiResult<T> of(T data, Error error) {
        return new ApiResult<>(data, error);
    }

    public static <T> ApiResult<T> ofError(Error error) {
        return new ApiResult<>(error);
    }

    public static <T> ApiResult<T> ofData(T data) {
        return new ApiResult<>(data);
    }

    public Error getError() {
        return error;
    }

    /**
     * A result that holds data alongside an error, such as SERVER or NO_CONTENT, counts as a
     * failure.
     */
    public boolean isSuccess() {
        return data != null && error == null;
    }

    public T getData() {
        return data;
    }
}
