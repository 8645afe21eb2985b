// Stand-in for greenDAO's AsyncOperation (repackaged under com.xiaomi.greendao, obfuscated member names):
// one DAO call waiting in the async queue, with its timing, result and error.
package com.xiaomi.greendao.async;

import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.greendao.AbstractDao;

public class AsyncOperation {
    public static final int FLAG_MERGE_TX = 1;

    public enum OperationType {
        Insert, InsertInTxIterable, InsertInTxArray, InsertOrReplace, InsertOrReplaceInTxIterable,
        InsertOrReplaceInTxArray, Update, UpdateInTxIterable, UpdateInTxArray, Delete, DeleteInTxIterable,
        DeleteInTxArray, DeleteByKey, DeleteAll, Load, LoadAll, Count, Refresh, QueryList, QueryUnique,
        TransactionRunnable, TransactionCallable
    }

    // type
    public final OperationType d;
    // dao
    public final AbstractDao<Object, Object> e;
    public final SQLiteDatabase database;
    // parameter
    public final Object g;
    public final int flags;
    // time started, time completed
    public volatile long i;
    public volatile long j;
    // error
    public volatile Throwable l;
    // result
    public volatile Object n;
    // number of operations merged into one transaction
    public volatile int o;
    // sequence number
    public int p;
    public volatile boolean completed;

    @SuppressWarnings("unchecked")
    public AsyncOperation(OperationType type, AbstractDao<?, ?> dao, SQLiteDatabase database, Object param, int flags) {
        this.d = type;
        this.e = (AbstractDao<Object, Object>) dao;
        this.database = database;
        this.g = param;
        this.flags = flags;
    }

    // database
    public SQLiteDatabase f() {
        return database != null ? database : e.getDatabase();
    }

    // failed
    public boolean j() {
        return l != null;
    }

    // mergeable
    public boolean e() {
        return (flags & FLAG_MERGE_TX) != 0;
    }

    // mergeable with the other operation: both allow it and use the same database
    public boolean a(AsyncOperation other) {
        return other != null && e() && other.e() && f() == other.f();
    }

    // completed
    public synchronized void m() {
        completed = true;
        notifyAll();
    }

    // reset for another run
    public void q() {
        i = 0;
        j = 0;
        completed = false;
        l = null;
        n = null;
        o = 0;
    }
}
