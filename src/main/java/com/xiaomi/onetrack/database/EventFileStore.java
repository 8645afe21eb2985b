/*
 * Keeps a per-day file cache of encrypted records. appendRecord writes one encoded line per record
 * to a file named from today's date, loadRecords reads that file back, clearFiles deletes cache
 * files, and upload hands the records to a callback through CacheUploadTask on HandlerExecutor.
 * The volatile flags available and uploading gate upload. The static synchronized methods share
 * the class lock, so appends, loads and clears never interleave.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.api.RecordCallback;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.storage.executor.HandlerExecutor;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EventFileStore {

    public static final long SEND_NONE = 0;
    public static final long SEND_ONCE = 1;
    public static final long SEND_ALWAYS = 2;

    /**
     * Passed through String.format with today's formatted date to name each day's cache file.
     */
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 107);
    /**
     * This shared SimpleDateFormat, which is not thread-safe, is used only inside methods
     * synchronized on the class.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 89));

    private static boolean enabled = false;
    /**
     * Set true when a record is written or loaded, and false when clearFiles finds the directory
     * missing or left empty.
     */
    private static volatile boolean available = true;

    /**
     * Set by upload on the caller's thread and cleared by CacheUploadTask on the executor thread,
     * hence volatile.
     */
    private static volatile boolean uploading = false;

    private static final String FLAG_A = StringDecoder2.decode(new byte[]{}, 241);
    private static final String FLAG_B = StringDecoder2.decode(new byte[]{}, 36);
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 223);
    public static final String ENCODING = StringDecoder.decode(new byte[]{}, 126);

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the caller's thread; saveAsync does the same work on HandlerExecutor.
     */
    public static void save(String app, String ts) {
        appendRecord(app, ts);
    }

    // 将记录加密后追加到当天的缓存文件中
    private static synchronized void appendRecord(String app, String ts) {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File file = new File(getStorageDir(), fileName);
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // The parent directory is created first when missing, because createNewFile fails
            // without it.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject json = new JSONObject();
            json.put(StringDecoder2.decode(new byte[]{}, 217), app);
            json.put(StringDecoder2.decode(new byte[]{}, 164), ts);

            // Each record is a two-field JSON object, encrypted by EventStore and then
            // text-encoded by Codec so it fits on one line. loadRecords undoes these steps in
            // reverse order.
            byte[] content = EventStore.encrypt(json.toString());

            // Opened in append mode so that earlier records of the same day stay in the file.
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(Codec.encodeToString(content));
            bw.newLine();
            if (!available) {
                available = true;
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 50) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.close(bw);
            IoUtils.close(fw);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean setUploading(boolean active) {
        uploading = active;
        return active;
    }

    private static String getStorageDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 178);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * True only while the marker file is absent from the app's files directory.
     */
    public static boolean isFirstRun() {
        File file = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 234));
        return !file.exists();
    }

    public static boolean isAvailable() {
        if (uploading) {
            return false;
        } else {
            return available;
        }
    }

    public static void saveAsync(String app, String ts) {
        HandlerExecutor.execute(new SaveRecordTask(app, ts));
    }

    /**
     * upload is skipped while an upload runs or the store is unavailable, and it also needs a
     * non-null callback and isFirstRun.
     */
    public static synchronized void upload(RecordCallback callback) {
        if (!isAvailable()) return;

        final RecordCallback recordCallback = callback;
        if (null != recordCallback && isFirstRun()) {
            // Set before scheduling so that a second call returns early until CacheUploadTask
            // resets the flag.
            uploading = true;
            HandlerExecutor.execute(new CacheUploadTask(recordCallback));
        }
    }

    // 创建其中一个标记文件，并删除另一个
    public static void switchMarker(boolean isSetup) {
        File flag_a = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 85));
        File flag_b = new File(AppContext.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 140));
        // true creates the first marker and removes the second; false does the reverse. If
        // createNewFile throws, the delete is skipped.
        try {
            if (isSetup) {
                flag_a.createNewFile();
                if (flag_b.exists()) {
                    flag_b.delete();
                }
            } else {
                flag_b.createNewFile();
                if (flag_a.exists()) {
                    flag_a.delete();
                }
            }
        } catch (IOException e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 190) + isSetup + StringDecoder.decode(new byte[]{}, 211), e);
        }
    }

    // all为false时保留当天的缓存文件
    public static synchronized void clearFiles(boolean all) {
        try {
            File dir = new File(getStorageDir());
            // With no cache directory there is nothing to upload, so the store is marked
            // unavailable.
            if (!dir.exists() || !dir.isDirectory()) {
                available = false;
                return;
            }

            String date = dateFormat.format(new Date());
            String todayFileName = String.format(fileNameFormat, date);

            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                // When all is false, only today's file is kept. The name comparison ignores case.
                if (files[i].isFile() && (all || !files[i].getName().equalsIgnoreCase(todayFileName))) {
                    files[i].delete();
                }
            }

            // After clearFiles(false) leaves only today's file, the directory is not empty and
            // available keeps its value.
            if (dir.listFiles().length == 0) {
                available = false;
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 112) + e.toString());
            e.printStackTrace();
        }
    }

    // 读取当天缓存文件中的记录，最多保留最后100条
    public static synchronized List<JSONObject> loadRecords() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File file = new File(getStorageDir(), fileName);
        // This returns null rather than an empty list when today's file is missing, so callers
        // must check for null.
        if (!file.exists()) return null;

        FileReader fr = null;
        BufferedReader reader = null;
        List<JSONObject> items = new ArrayList<JSONObject>();
        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);

            String line = null;
            while ((line = reader.readLine()) != null) {
                // A line that fails to decode or parse ends the read in the catch, but the records
                // read before it are kept.
                items.add(new JSONObject(EventStore.decrypt(Codec.decodeToBytes(line))));
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 12) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.close(reader);
            IoUtils.close(fr);
        }
        // For example, 250 lines yield items 150 to 249, as a view on the full list.
        if (items.size() > 100)
            items = items.subList(items.size() - 100, items.size());
        if (items.size() > 0) {
            available = true;
        }
        return items;
    }
}
