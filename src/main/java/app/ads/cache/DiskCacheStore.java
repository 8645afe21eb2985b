/*
 * Keeps string values in a DiskLruCache under a hash of the caller's key, with one value per entry
 * and a size cap fixed at open. get opens an editor and keeps it in entries under the raw key;
 * remove later commits or aborts that editor and flushes the cache. getAndRemove reads the current
 * value through a snapshot. If opening fails, diskCache stays null, so get and getAndRemove return
 * null.
 */
package app.ads.cache;

import app.device.util.LogUtils;
import app.device.util.Md5Hasher;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DiskCacheStore implements CacheStore {
    public DiskLruCache diskCache;
    // editors opened by get() that are finished by remove()
    public ConcurrentHashMap<String, DiskLruCache.Entry> entries;

    public DiskCacheStore() {
        this.entries = new ConcurrentHashMap();
    }

    public static DiskCacheStore open(String directory, long maxSize) {
        DiskCacheStore store = new DiskCacheStore();
        try {
            // The value count of 1 means each entry holds a single string, which is why reads use
            // index 0.
            store.diskCache = DiskLruCache.open(new File(directory), 1, 1, maxSize);
            return store;
        } catch (IOException e) {
            LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 178), e);
            // The store is returned even on failure, so callers never get null from open.
            return store;
        }
    }

    @Override
    public String get(String key) {
        try {
            if (this.diskCache == null) {
                return null;
            }
            DiskLruCache.Entry entry = this.diskCache.edit(hashKey(key));
            // Returns null when edit gives no editor, or when this key already has an editor
            // recorded. In that second case the existing editor stays in the map.
            if (entry == null || this.entries.putIfAbsent(key, entry) != null) {
                return null;
            }
            return entry.getString(0);
        } catch (IOException e) {
            LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 121), e);
            return null;
        }
    }

    @Override
    public boolean remove(String key, boolean commit) {
        String tag;
        String message;
        DiskLruCache.Entry entry = this.entries.get(key);
        // Tracking is dropped before commit or abort, so a key is forgotten even if finishing its
        // editor fails.
        this.entries.remove(key);
        if (entry == null) {
            // A key with no recorded editor has nothing to finish and counts as success.
            return true;
        }
        try {
            if (commit) {
                entry.commit();
            } else {
                entry.abort();
            }
            if (this.diskCache == null) {
                return false;
            }
            // Flushing after commit or abort writes the cache journal, so the change survives a
            // restart.
            this.diskCache.flush();
            return true;
        } catch (IOException e) {
            tag = StringDecoder2.decode(new byte[]{}, 50);
            message = StringDecoder2.decode(new byte[]{}, 6);
            LogUtils.errorWithError(tag, message, e);
            return false;
        } catch (IllegalStateException e) {
            tag = StringDecoder.decode(new byte[]{}, 29);
            message = StringDecoder.decode(new byte[]{}, 51);
            LogUtils.errorWithError(tag, message, e);
            return false;
        }
    }

    @Override
    public String getAndRemove(String key) {
        String value = null;
        try {
            if (this.diskCache == null) {
                return null;
            }
            DiskLruCache.Snapshot snapshot = this.diskCache.get(hashKey(key));
            if (snapshot != null) {
                value = snapshot.getString(0);
                // Closing the snapshot releases its open files before the flush.
                snapshot.close();
                this.diskCache.flush();
            }
        } catch (IOException e) {
            LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 94), e);
        }
        return value;
    }

    public final String hashKey(String key) {
        // Only the hashed key reaches the disk cache, while entries stays keyed by the raw key.
        return Md5Hasher.md5Hex(key);
    }
}
