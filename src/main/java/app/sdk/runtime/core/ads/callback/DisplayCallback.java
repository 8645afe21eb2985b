package app.sdk.runtime.core.ads.callback;

/**
 * Told of an ad display's refresh ticks.
 */
public interface DisplayCallback {
}
