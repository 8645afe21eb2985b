/*
 * Decodes a disk hit in the background. run looks up url's file path in the BitmapCache map,
 * decodes the file at full size and posts a PostBitmapRunnable on success. Failures call the
 * callback directly on the executor thread, without posting, and bypass pendingCallbacks.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.DebugLog;
import app.util.MainThread;

import app.task.CacheTask;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;

public class DiskLoadTask extends CacheTask {
    public final BitmapCache bitmapCache;
    public final String url;
    public final BitmapCache.LoadCallback callback;

    public DiskLoadTask(BitmapCache bitmapCache, String url, BitmapCache.LoadCallback cb) {
        this.bitmapCache = bitmapCache;
        this.url = url;
        this.callback = cb;
    }

    @Override
    public void run() {
        // The path is read from the map again at run time, so it reflects the mapping as it is
        // now, not when loadFromDisk checked it.
        File file = new File(bitmapCache.key2FilePathCache.get(url));
        if (file.exists()) {
            try {
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 168) + bitmapCache.key2FilePathCache.get(url));
                final Bitmap bitmap = BitmapFactory.decodeFile(bitmapCache.key2FilePathCache.get(url));
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 178)+(bitmap==null));
                // A null decode makes getByteCount throw, and the catch turns that into a failure
                // callback.
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 71)+bitmap.getByteCount()+StringDecoder2.decode(new byte[]{}, 56)+BitmapCache.formatSize((bitmap.getByteCount())));
                if (bitmap != null) {
                    MainThread.getInstance().post(new PostBitmapRunnable(this, bitmap));
                }
            } catch (Throwable t) {
                callback.onFailure(url, StringDecoder.decode(new byte[]{}, 132));
                t.printStackTrace();
            }
        } else {
            callback.onFailure(url, StringDecoder.decode(new byte[]{}, 24));
        }
    }
}
