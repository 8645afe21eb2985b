/*
 * Tests the async database executor with a minimal DAO over an in-memory SQLite table. Operations
 * flagged to merge run in one transaction, and each completed operation reaches both the
 * completion listener and the main-thread listener. A failure inside a merged transaction rolls it
 * back, and the other operations then run alone. waitUntilCompleted blocks the test thread until
 * the queue drains, with a wait timeout set first.
 */
package app.db.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.async.AsyncOperation;
import com.xiaomi.greendao.async.AsyncOperation.OperationType;
import com.xiaomi.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncExecutorTest {
    static class Note {
        long id;
        String text;

        Note(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * The constructor creates the table, so each DAO needs its own new database.
     */
    static class NoteDao extends AbstractDao<Note, Long> {
        NoteDao(SQLiteDatabase db) {
            super(db, "note", "id");
            db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, text TEXT)");
        }

        public ContentValues toValues(Note note) {
            ContentValues values = new ContentValues();
            values.put("id", note.id);
            values.put("text", note.text);
            return values;
        }

        public Long getKey(Note note) {
            return note.id;
        }

        public Note newEntity() {
            return new Note(0, null);
        }

        /**
         * Columns are read by position, which matches the id, text order of the CREATE TABLE.
         */
        public void readEntity(Cursor cursor, Note note) {
            note.id = cursor.getLong(0);
            note.text = cursor.getString(1);
        }
    }

    @Test
    public void mergedOperationsRunInOneTransactionAndNotifyBothListeners() {
        // A null path gives an in-memory database that is discarded after the test.
        NoteDao dao = new NoteDao(SQLiteDatabase.create(null));
        AsyncExecutor executor = new AsyncExecutor();
        executor.setWaitTimeout(5000);
        List<AsyncOperation> done = new ArrayList<>();
        List<AsyncOperation> onMain = new ArrayList<>();
        executor.setCompleteListener(done::add);
        executor.setMainThreadListener(onMain::add);
        executor.enqueue(new AsyncOperation(OperationType.Insert, dao, null, new Note(1, "a"), AsyncOperation.FLAG_MERGE_TX));
        executor.enqueue(new AsyncOperation(OperationType.Insert, dao, null, new Note(2, "b"), AsyncOperation.FLAG_MERGE_TX));
        // Both inserts are flagged to merge, so they are expected to run together in one
        // transaction.
        executor.waitUntilCompleted();
        assertEquals(2, done.get(0).o);
        AsyncOperation query = new AsyncOperation(OperationType.QueryUnique, dao, null, new Query<>(dao, "text=?", "b"), 0);
        executor.enqueue(query);
        executor.waitUntilCompleted();
        assertEquals(2, ((Note) query.n).id);
        shadowOf(Looper.getMainLooper()).idle();
        // Three main-thread notifications arrive, two for the inserts and one for the query, once
        // the main looper is idled.
        assertEquals(3, onMain.size());
    }

    @Test
    public void aFailingOperationRollsBackTheMergedTransactionAndTheOthersRunAlone() {
        NoteDao dao = new NoteDao(SQLiteDatabase.create(null));
        // Row 1 exists before the executor runs, so the later insert with id 1 breaks the primary
        // key.
        dao.insert(new Note(1, "old"));
        AsyncExecutor executor = new AsyncExecutor();
        executor.setWaitTimeout(5000);
        AsyncOperation fresh = new AsyncOperation(OperationType.Insert, dao, null, new Note(2, "new"), AsyncOperation.FLAG_MERGE_TX);
        AsyncOperation duplicate = new AsyncOperation(OperationType.Insert, dao, null, new Note(1, "dup"), AsyncOperation.FLAG_MERGE_TX);
        executor.enqueue(fresh);
        executor.enqueue(duplicate);
        executor.waitUntilCompleted();
        assertFalse(fresh.j());
        assertNull(fresh.l);
        assertTrue(duplicate.j());
        // After the rollback, the fresh insert runs alone and succeeds: the old row plus row 2
        // makes 2.
        assertEquals(2L, dao.count());
        // The duplicate did not overwrite row 1's text.
        assertEquals("old", dao.load(1L).text);
    }
}
