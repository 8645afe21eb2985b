/*
 * Persists a list of pop-up ad records, their count and the time of the last pop-up in one lazily
 * created preferences store that every static method shares. saveRecords merges incoming records
 * into the stored list, optionally dropping stored entries with a matching id, sorts by insert
 * time ascending and rewrites both the JSON list and the count. removeRecord deletes one entry by
 * id and rewrites both. loadRecords parses the JSON back and gives null when nothing is stored or
 * parsing fails, and getFirstRecord relies on the order saveRecords writes.
 */
package ad.popcache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.device.util.LogUtils;
import app.device.util.PrefsStore;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PopAdCache {

    public static PrefsStore store;

    /**
     * Builds the store on the first call and reuses it afterwards; every read and write in this
     * class goes through here.
     */
    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(AltStringDecoder.decode(new byte[]{}, 182));
        }
        return store;
    }

    /**
     * 记录最后一次弹窗时间
     */
    public static void setLastPopTime(long time) {
        getStore().putLong(StringDecoder.decode(new byte[]{}, 56), time);
    }

    public static long getLastPopTime() {
        // Gives 0 when no pop-up time has been stored yet.
        return getStore().getLong(StringDecoder.decode(new byte[]{}, 82), 0);
    }

    public static boolean isEmpty() {
        // Reads the stored count rather than parsing the record list.
        return getCount() == 0;
    }

    /**
     * 插入数据
     */
    public static void saveRecords(List<PopAdRecord> records, boolean replaceExists) {
        if (records == null || records.isEmpty()) {
            return;
        }

        // Null here means nothing is stored or the stored JSON failed to parse; the incoming
        // records are then saved on their own.
        List<PopAdRecord> tmpSaveList = loadRecords();
        if (tmpSaveList != null && replaceExists) {
            // 去掉重复数据
            List<PopAdRecord> needRemoveList = new ArrayList<>();
            for (PopAdRecord record : records) {
                // Matching is by id only. With replaceExists, a stored record with id 7 is dropped
                // and the incoming id-7 record takes its place even if other fields differ;
                // without it, both copies are kept.
                int index = indexOfRecord(tmpSaveList, record);
                if (index != -1) {
                    needRemoveList.add(tmpSaveList.get(index));
                }
            }
            // The collected objects come from tmpSaveList itself, so removeAll finds them by
            // identity even though PopAdRecord defines no equals.
            tmpSaveList.removeAll(needRemoveList);
        }

        if (tmpSaveList != null) {
            tmpSaveList.addAll(records);
            records = tmpSaveList;
        }
        // 以insertTime的先后时间升序排序
        Collections.sort(records, new Comparator<PopAdRecord>() {
            @Override
            public int compare(PopAdRecord left, PopAdRecord right) {
                // Explicit comparison of the long times gives -1, 0 or 1 with no overflow. Equal
                // times return 0, and Collections.sort is stable, so such records keep their
                // merged order.
                if (left.getInsertTime() == right.getInsertTime()) {
                    return 0;
                }
                return left.getInsertTime() < right.getInsertTime() ? -1 : 1;
            }
        });

        // The whole merged list is rewritten as one JSON string on every save.
        String strRecords = GsonHolder.b().toJson(records);
        getStore().putString(StringDecoder.decode(new byte[]{}, 248), strRecords);

        // 数量以保存的列表为准
        int count = records.size();
        getStore().putInt(AltStringDecoder.decode(new byte[]{}, 190), count);
    }

    public static void flush() {
        // Clears every key in the store, the last pop-up time included.
        getStore().clear();
    }

    /**
     * Returns the first position whose id equals the record's id, skipping null entries, or -1 if
     * there is none; record itself must be non-null.
     */
    public static int indexOfRecord(List<PopAdRecord> list, PopAdRecord record) {
        for (int i = 0; i < list.size(); i++) {
            PopAdRecord r = list.get(i);
            if (r == null) {
                continue;
            }
            if (r.getId() == record.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除一个记录
     */
    public static void removeRecord(PopAdRecord record) {
        // A stored count of zero returns at once, without parsing the list.
        if (isEmpty()) {
            return;
        }
        List<PopAdRecord> list = loadRecords();
        if (list == null || list.isEmpty()) {
            // 没有保存的记录，数量归零
            getStore().putInt(StringDecoder.decode(new byte[]{}, 208), 0);
            return;
        }
        int index = indexOfRecord(list, record);
        if (index == -1) {
            return;
        }
        // Only the first entry with a matching id is removed.
        list.remove(index);
        String value = GsonHolder.b().toJson(list);
        getStore().putString(AltStringDecoder.decode(new byte[]{}, 6), value);

        int count = list.size();
        getStore().putInt(AltStringDecoder.decode(new byte[]{}, 138), count);
    }

    public static List<PopAdRecord> loadRecords() {
        // A missing key yields null, which TextUtils.isEmpty treats like an empty string.
        String value = getStore().getString(StringDecoder.decode(new byte[]{}, 106), null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        List<PopAdRecord> list = null;
        try {
            // 记录列表 List<PopAdRecord> 的类型
            list = GsonHolder.b().fromJson(value,
                    new com.google.gson.reflect.TypeToken<List<PopAdRecord>>() {
                    }.getType());
        } catch (Exception e) {
            // A parse failure is logged and the method returns null, the same as when nothing is
            // stored.
            String msg = e.getMessage();
            LogUtils.error(AltStringDecoder.decode(new byte[]{}, 24), msg);
        }
        return list;
    }

    public static int getCount() {
        return getStore().getInt(StringDecoder.decode(new byte[]{}, 154), 0);
    }

    public static PopAdRecord getFirstRecord() {
        List<PopAdRecord> list = loadRecords();
        if (list == null || list.isEmpty()) {
            return null;
        }
        int firstIndex = -1;
        // Null entries can appear in the parsed list and are skipped. Because saves sort by insert
        // time, this is the earliest-inserted record; for [null, A(100), B(200)] it returns A.
        for (int i = 0; i < list.size(); i++) {
            PopAdRecord record = list.get(i);
            if (record != null) {
                // 按保存顺序取第一个非空记录
                firstIndex = i;
                break;
            }
        }
        if (firstIndex == -1) {
            return null;
        }
        return list.get(firstIndex);
    }
}
