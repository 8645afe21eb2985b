/*
 * String lookup and removal by key.
 */
package app.ads.cache;

public interface CacheStore {
    String get(String key);

    boolean remove(String key, boolean commit);

    String getAndRemove(String key);
}
