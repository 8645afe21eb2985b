package sdk.core.callback;

/**
 * Receives the answer of a social platform call; the result may be null when no platform answered.
 */
public interface ResultCallback {
    void onResult(CallbackResult result);
}
