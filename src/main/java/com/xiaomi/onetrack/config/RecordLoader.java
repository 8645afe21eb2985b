/*
 * Loads one cached configuration record by id, shaped as a Callable so an executor can run it.
 * loadRecord queries a table through ConfigManager2's database helper, with recordId as the only
 * selection argument. It copies the first matching row into a CacheRecord and returns null when no
 * row matches or any step throws. The cursor is closed on every path, and a failed close is only
 * logged.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordLoader implements Callable {

    public final ConfigManager2 helper;
    public final String recordId;

    public RecordLoader(ConfigManager2 helper, String recordId) {
        this.helper = helper;
        this.recordId = recordId;
    }

    @Override
    public Object call() throws Exception {
        return loadRecord();
    }

    /**
     * Only the first row the cursor yields is used, and further rows with the same id are ignored.
     */
    public CacheRecord loadRecord() throws Exception {
        Cursor cursor = null;
        // every way out reports a failed close with its own tag and message
        String closeTag = StringDecoder2.decode(new byte[]{}, 230);
        String closeMessage = StringDecoder.decode(new byte[]{}, 108);
        try {
            String selectionId = StringDecoder.decode(new byte[]{}, 198);
            cursor = ConfigManager2.getDbHelper(helper).getWritableDatabase().query(StringDecoder2.decode(new byte[]{}, 54), null,
                    selectionId, new String[]{recordId},
                    null, null, null);
            int indexName = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 4));
            int indexExtra = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 17));
            int indexData = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 139));
            int indexUpdatedAt = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 49));
            // On a fresh cursor, moveToNext moves to the first row, so false here means no row
            // matched.
            if (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.name = cursor.getString(indexName);

                String extraStr = cursor.getString(indexExtra);
                // An empty or null column leaves extras null, so readLimit below may be handed
                // null.
                if (!TextUtils.isEmpty(extraStr)) {
                    record.extras = new JSONObject(extraStr);
                }

                // createdAt is derived from the parsed extras rather than read from a column, so
                // this step must come after the parse above.
                record.createdAt = ConfigManager2.readLimit(record.extras);
                record.data = cursor.getString(indexData);
                record.updatedAt = cursor.getLong(indexUpdatedAt);

                closeTag = StringDecoder.decode(new byte[]{}, 131);
                closeMessage = StringDecoder.decode(new byte[]{}, 119);
                return record;
            } else {
                closeTag = StringDecoder2.decode(new byte[]{}, 221);
                closeMessage = StringDecoder.decode(new byte[]{}, 35);
                return null;
            }
        } catch (Exception ex) {
            // Failures in the query, the cursor reads or the JSON parse all land here. The message
            // is logged and the method falls through to return null.
            Logger2.log(StringDecoder.decode(new byte[]{}, 145), ex.getMessage());
            closeTag = StringDecoder2.decode(new byte[]{}, 14);
            closeMessage = StringDecoder2.decode(new byte[]{}, 84);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(closeTag, closeMessage);
                }
            }
        }
        return null;
    }
}
