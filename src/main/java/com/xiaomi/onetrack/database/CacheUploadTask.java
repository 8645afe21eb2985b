/*
 * Reads the cached records through EventFileStore.loadRecords and passes two string fields of each
 * record to the callback. It then deletes every cache file and clears the uploading flag that
 * EventFileStore.upload set before scheduling this task.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.api.RecordCallback;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

/*
* 将缓存文件中的记录逐条交给回调，然后清空缓存文件
* */
public final class CacheUploadTask implements Runnable {
    public final RecordCallback callback;

    public CacheUploadTask(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // loadRecords returns null when today's file is missing; otherwise it returns at most
            // the last 100 records.
            List<JSONObject> items = EventFileStore.loadRecords();
            if (null != items && items.size() > 0) {
                for (JSONObject item : items) {
                    String app = item.optString(StringDecoder.decode(new byte[]{}, 228));
                    String ts = item.optString(StringDecoder.decode(new byte[]{}, 177));
                    callback.onRecord(app, ts);
                }
            }

            // This also runs when nothing was loaded, and passing true deletes today's file as
            // well.
            EventFileStore.clearFiles(true);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 69) + e.toString());
        }
        // The flag is reset outside the try, so it is cleared even when loading, a callback or the
        // clear throws. That lets isAvailable report true again.
        EventFileStore.setUploading(false);
    }
}
