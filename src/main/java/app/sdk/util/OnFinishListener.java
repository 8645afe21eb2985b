/*
 * PollingTask calls onFinished once, after it cancels its scheduled future.
 */
package app.sdk.util;

public interface OnFinishListener {
    void onFinished();
}
