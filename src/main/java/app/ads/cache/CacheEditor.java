/*
 * Sink for key/int pairs and bare strings.
 */
package app.ads.cache;

public interface CacheEditor {
    void putInt(String key, int value);

    void putString(String value);
}
