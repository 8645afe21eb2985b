/*
 * Callback handing a single string of data back to its caller.
 */
package app.analytics.core.callback;

public interface ResultCallback {
    public void onResult(String data);
}
