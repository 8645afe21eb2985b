// Stand-in for greenDAO's AbstractDao (repackaged under com.xiaomi.greendao): one entity type in one SQLite table,
// keyed by one column. A subclass maps the entity to and from a row.
package com.xiaomi.greendao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractDao<T, K> {
    public final SQLiteDatabase db;
    public final String table;
    public final String keyColumn;

    public AbstractDao(SQLiteDatabase db, String table, String keyColumn) {
        this.db = db;
        this.table = table;
        this.keyColumn = keyColumn;
    }

    public abstract ContentValues toValues(T entity);

    public abstract K getKey(T entity);

    public abstract T newEntity();

    // Fills the entity from the cursor's current row.
    public abstract void readEntity(Cursor cursor, T entity);

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * Returns the new row id but, unlike greenDAO, does not write that id back into the entity's
     * key.
     */
    public long insert(T entity) {
        return db.insertOrThrow(table, null, toValues(entity));
    }

    public long insertOrReplace(T entity) {
        return db.insertWithOnConflict(table, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(T entity) {
        db.update(table, toValues(entity), keyColumn + "=?", new String[]{String.valueOf(getKey(entity))});
    }

    public void delete(T entity) {
        deleteByKey(getKey(entity));
    }

    /**
     * A null key is sent as the text "null" and compared as such; greenDAO throws DaoException for
     * a null key instead.
     */
    public void deleteByKey(K key) {
        db.delete(table, keyColumn + "=?", new String[]{String.valueOf(key)});
    }

    public void deleteAll() {
        db.delete(table, null, null);
    }

    public void insertInTx(Iterable<T> entities) {
        inTx(entities, 0);
    }

    @SafeVarargs
    public final void insertInTx(T... entities) {
        inTx(Arrays.asList(entities), 0);
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        inTx(entities, 1);
    }

    @SafeVarargs
    public final void insertOrReplaceInTx(T... entities) {
        inTx(Arrays.asList(entities), 1);
    }

    public void updateInTx(Iterable<T> entities) {
        inTx(entities, 2);
    }

    @SafeVarargs
    public final void updateInTx(T... entities) {
        inTx(Arrays.asList(entities), 2);
    }

    public void deleteInTx(Iterable<T> entities) {
        inTx(entities, 3);
    }

    @SafeVarargs
    public final void deleteInTx(T... entities) {
        inTx(Arrays.asList(entities), 3);
    }

    public void inTx(Iterable<T> entities, int op) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                if (op == 0) {
                    insert(entity);
                } else if (op == 1) {
                    insertOrReplace(entity);
                } else if (op == 2) {
                    update(entity);
                } else {
                    delete(entity);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * greenDAO returns null at once for a null key; here the key is turned into the text "null"
     * and queried.
     */
    public T load(K key) {
        List<T> list = query(keyColumn + "=?", new String[]{String.valueOf(key)});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> loadAll() {
        return query(null, null);
    }

    public long count() {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    // Reads the entity's row again into the entity.
    public void refresh(T entity) {
        Cursor cursor = db.query(table, null, keyColumn + "=?", new String[]{String.valueOf(getKey(entity))}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new DaoException("Entity does not exist in the database anymore: " + getKey(entity));
            }
            readEntity(cursor, entity);
        } finally {
            cursor.close();
        }
    }

    public List<T> query(String where, String[] args) {
        Cursor cursor = db.query(table, null, where, args, null, null, null);
        try {
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                T entity = newEntity();
                readEntity(cursor, entity);
                list.add(entity);
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
