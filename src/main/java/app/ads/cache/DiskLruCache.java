/*
 * Stores a fixed number of files per key in one directory and evicts the least recently accessed
 * keys once their combined length exceeds maxSize. open rebuilds the in-memory index from the
 * journal and keeps only keys whose clean files all exist. edit reserves a key so a writer can
 * fill its .tmp files; commit or abort then promotes or discards them, recounts that key's size
 * and evicts. The entries index and the running size are shared by these steps under the instance
 * lock, and only flush writes them back to the journal.
 */
package app.ads.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Files cached under a key, least recently used dropped past maxSize.
 * An editor hands out the path of a dirty file that commit() makes the clean one; a snapshot hands out the clean path.
 * The journal lists the clean keys, oldest first.
 */
public final class DiskLruCache {
    static final String JOURNAL = "journal";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of the lengths held in entries; eviction compares it with maxSize.
     */
    private long size;
    // key -> total bytes of its clean files, in access order
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Keys with an open Entry; a key appears here at most once because edit refuses a second
     * editor.
     */
    private final List<String> editing = new ArrayList<>();

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // An existing directory is reused; otherwise it is created, and a failed creation stops
        // open.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File journal = new File(directory, JOURNAL);
        if (journal.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(journal))) {
                String key;
                while ((key = reader.readLine()) != null) {
                    // A key with any clean file missing comes back as -1 and is dropped, so the
                    // index starts with complete entries only. Size is not checked against maxSize
                    // here, so an over-full cache is trimmed only at the next commit or abort.
                    long length = cache.cleanLength(key);
                    if (length >= 0) {
                        cache.entries.put(key, length);
                        cache.size += length;
                    }
                }
            }
        }
        return cache;
    }

    /**
     * Value i of key k is the file k.i and its dirty copy is k.i.tmp; for example, key a with
     * index 1 gives a.1 and a.1.tmp.
     */
    private File file(String key, int index, boolean dirty) {
        return new File(directory, key + "." + index + (dirty ? ".tmp" : ""));
    }

    // total length of the key's clean files, -1 when one is missing
    private long cleanLength(String key) {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            File clean = file(key, i, false);
            if (!clean.exists()) {
                return -1;
            }
            length += clean.length();
        }
        return length;
    }

    // null while another editor of the key is open
    public synchronized Entry edit(String key) throws IOException {
        // The key goes into editing before the Entry is returned, so commit or abort must follow
        // or the key stays locked for the life of this cache object.
        if (editing.contains(key)) {
            return null;
        }
        editing.add(key);
        return new Entry(key);
    }

    public synchronized Snapshot get(String key) throws IOException {
        // Looking the key up in the access-ordered map also marks it most recently used, so
        // reading a snapshot moves it to the back of the eviction order.
        if (entries.get(key) == null) {
            return null;
        }
        return new Snapshot(key);
    }

    public synchronized void flush() throws IOException {
        // The journal is written to a .tmp file and renamed over the old one, so a partial write
        // never replaces it; keys go out least recently used first, the order open reads them back
        // in.
        File tmp = new File(directory, JOURNAL + ".tmp");
        try (Writer writer = new FileWriter(tmp)) {
            for (String key : entries.keySet()) {
                writer.write(key + "\n");
            }
        }
        if (!tmp.renameTo(new File(directory, JOURNAL))) {
            throw new IOException("cannot write journal");
        }
    }

    private synchronized void complete(String key, boolean success) throws IOException {
        // Each edit can finish once: commit or abort removes the key from editing, and a second
        // call throws.
        if (!editing.remove(key)) {
            throw new IllegalStateException("edit of " + key + " already finished");
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = file(key, i, true);
            // On commit, an index with no dirty file keeps its old clean file; on abort every
            // dirty file is deleted and the clean ones stay.
            if (success && dirty.exists()) {
                File clean = file(key, i, false);
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot commit " + dirty);
                }
            } else {
                dirty.delete();
            }
        }
        // The key's old length is taken out and its clean files are counted afresh, so a commit
        // that leaves any index without a clean file drops the key from the index while its other
        // files stay on disk.
        Long old = entries.remove(key);
        if (old != null) {
            size -= old;
        }
        long length = cleanLength(key);
        if (length >= 0) {
            entries.put(key, length);
            size += length;
        }
        // The iterator walks from least to most recently used. For example, with maxSize 100,
        // a=40, b=50, c=30 and size 120, only a is deleted, leaving 80. The key just committed is
        // last, so it goes only if everything older is gone and size is still too high.
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            for (int i = 0; i < valueCount; i++) {
                file(eldest.getKey(), i, false).delete();
            }
            size -= eldest.getValue();
            it.remove();
        }
    }

    /**
     * Write handle for one key; it has no lock of its own, and commit and abort go through the
     * cache's synchronized complete.
     */
    public final class Entry {
        private final String key;

        Entry(String key) {
            this.key = key;
        }

        // the path to write value index to
        public String getString(int index) {
            return file(key, index, true).getPath();
        }

        public void commit() throws IOException {
            complete(key, true);
        }

        public void abort() throws IOException {
            complete(key, false);
        }
    }

    /**
     * Read handle for a key that was present at get time; paths are computed on each call, so a
     * later eviction or commit can remove or replace the file.
     */
    public final class Snapshot {
        private final String key;

        Snapshot(String key) {
            this.key = key;
        }

        // the path of the clean value index
        public String getString(int index) {
            return file(key, index, false).getPath();
        }

        /**
         * Nothing is held open, so close has no work to do.
         */
        public void close() {
        }
    }
}
