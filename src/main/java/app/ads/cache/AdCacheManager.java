/*
 * Holds one process-wide CacheManager with a size-capped disk store in an internal directory and a
 * FileDownloader writer. getInstance returns null until init has run.
 */
package app.ads.cache;

import android.content.Context;

import app.device.util.FileDirs;

import app.strings.StringDecoder2;

public class AdCacheManager extends CacheManager {
    public static volatile AdCacheManager INSTANCE;

    public AdCacheManager(CacheStore cacheStore, AbstractCacheWriter abstractCacheWriter) {
        super(cacheStore, abstractCacheWriter);
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (AdCacheManager.class) {
                // The second check under the class lock, together with the volatile field, stops
                // two threads that race into init from building two instances.
                if (INSTANCE == null) {
                    // disk cache limited to 100 MB
                    INSTANCE = new AdCacheManager(DiskCacheStore.open(FileDirs.getInternalDir(context, StringDecoder2.decode(new byte[]{}, 253)), 104857600L), new FileDownloader(context));
                }
            }
        }
    }
}
