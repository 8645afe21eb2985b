/*
 * Runs database operations queued from any thread on a worker taken from a shared thread pool, in
 * the order they were enqueued. enqueue stamps each operation with a sequence number and starts
 * run on the executor when no worker is active. run drains the queue, and when two consecutive
 * operations merge it hands them to executeMerged, which packs them and further queued ones into
 * one transaction. Each finished operation goes through onOperationCompleted, which notifies
 * listeners on the worker and main threads and counts completions, so waitUntilCompleted and
 * waitForCompletion can block until the completed count catches up with the enqueued count.
 */
package app.db.async;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.DaoLog;
import com.xiaomi.greendao.async.AsyncOperation;
import com.xiaomi.greendao.async.a_2;
import com.xiaomi.greendao.query.Query;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor implements Handler.Callback, Runnable {
    /**
     * Shared by every executor instance; a cached pool creates a thread when none is idle, so each
     * executor's run loop gets its own thread.
     */
    public static ExecutorService executorService = Executors.newCachedThreadPool();
    public Handler mainHandler;
    public final BlockingQueue<AsyncOperation> queue = new LinkedBlockingQueue<>();
    /**
     * Compared with the loop index in executeMerged; with 50, a merged transaction holds at most
     * 51 operations, because the index of the last one must reach 50 before it commits.
     */
    public volatile int maxOperationsPerTx = 50;
    /**
     * Milliseconds run waits for a second operation after one that can merge; if none arrives in
     * time, the first runs alone.
     */
    public volatile int waitTimeout = 50;
    /**
     * Called on the worker thread for each finished operation, before the main-thread delivery.
     */
    public volatile a_2 completeListener;
    /**
     * Called on the main looper through handleMessage; while it is set, onOperationCompleted posts
     * one message per operation.
     */
    public volatile a_2 mainThreadListener;
    /**
     * True while a run loop owns the queue; set in enqueue and cleared in run, both under this
     * object's lock on the normal path, so a new operation either lands in a queue the live loop
     * still polls or starts a fresh loop.
     */
    public volatile boolean running;
    /**
     * enqueuedCount and completedCount are guarded by this object's lock; isCompleted compares
     * them, so the executor reads as idle only when every enqueued operation has passed
     * onOperationCompleted.
     */
    public int enqueuedCount;
    public int completedCount;
    public int sequenceNumber;

    public int getMaxOperationsPerTx() {
        return this.maxOperationsPerTx;
    }

    public void setMaxOperationsPerTx(int maxOperations) {
        this.maxOperationsPerTx = maxOperations;
    }

    /**
     * Stamps the operation with the next sequence number (the first is 1) in field p, then queues
     * and counts it, all under the lock so the check of running cannot interleave with run's exit
     * check.
     */
    public void enqueue(AsyncOperation operation) {
        synchronized (this) {
            int sequence = this.sequenceNumber + 1;
            this.sequenceNumber = sequence;
            operation.p = sequence;
            this.queue.add(operation);
            this.enqueuedCount++;
            if (!this.running) {
                this.running = true;
                // This is the only place a worker is started; run clears running itself when it
                // finds the queue empty.
                executorService.execute(this);
            }

        }
    }

    /**
     * Calls m() on the operation, then the worker-thread listener, then posts to the main thread,
     * and only last counts the completion, so waiters woken by notifyAll see the worker-side
     * listener already invoked.
     */
    public final void onOperationCompleted(AsyncOperation operation) {
        operation.m();
        a_2 listener = this.completeListener;
        if (listener != null) {
            listener.a(operation);
        }

        if (this.mainThreadListener != null) {
            if (this.mainHandler == null) {
                // The Handler is created on first need, with this object as its callback so that
                // messages reach handleMessage.
                this.mainHandler = new Handler(Looper.getMainLooper(), this);
            }

            Message message = this.mainHandler.obtainMessage(1, operation);
            this.mainHandler.sendMessage(message);
        }

        synchronized (this) {
            ++this.completedCount;
            // Waiters wake only when the counts meet, e.g. 3 enqueued and 3 completed; partial
            // progress wakes nobody.
            if (this.completedCount == this.enqueuedCount) {
                this.notifyAll();
            }

        }
    }

    // Runs both operations, plus further mergeable ones from the queue, in a single transaction;
    // if that fails, every operation is reset and run on its own.
    public final void executeMerged(AsyncOperation operation, AsyncOperation next) {
        ArrayList<AsyncOperation> operations = new ArrayList<>(2);
        operations.add(operation);
        operations.add(next);
        // Every operation in the batch runs on the first operation's database, taken from f().
        SQLiteDatabase db = operation.f();
        boolean committed = false;
        db.beginTransaction();

        boolean success = false;
        try {

            // The list grows inside the loop, so size() is read again on each pass and newly
            // appended operations are executed too.
            for (int i = 0; i < operations.size(); ++i) {
                operation = operations.get(i);
                this.executeOperation(operation);
                // When j() reports true the loop stops without setTransactionSuccessful, so
                // endTransaction rolls back and the fallback below reruns each operation on its
                // own.
                if (operation.j()) {
                    break;
                }

                // The queue head is considered only after the last listed operation has run; for
                // example with 2 listed, i is 1, and the head is appended only if i is below
                // maxOperationsPerTx and the current operation accepts it.
                if (i == operations.size() - 1) {
                    AsyncOperation peeked = this.queue.peek();
                    if (i >= this.maxOperationsPerTx || !operation.a(peeked)) {
                        db.setTransactionSuccessful();
                        success = true;
                        break;
                    }

                    // Takes the head that was just peeked; a different object means the queue
                    // changed between peek and remove, and the batch is aborted with a
                    // DaoException.
                    AsyncOperation removed = this.queue.remove();
                    if (removed != peeked) {
                        throw new DaoException(StringDecoder2.decode(new byte[]{}, 194));
                    }

                    operations.add(removed);
                }
            }
        } catch (Throwable throwable) {
            // The transaction is ended before rethrowing; a failure of endTransaction itself is
            // only logged, so the original throwable is the one that propagates.
            try {
                db.endTransaction();
            } catch (RuntimeException runtimeException) {
                DaoLog.c(StringDecoder.decode(new byte[]{}, 43) + "false", runtimeException);
            }
            throw throwable;
        }

        try {
            db.endTransaction();
            // committed stays false if endTransaction throws, even after setTransactionSuccessful,
            // so a failed commit takes the fallback path.
            committed = success;
        } catch (RuntimeException runtimeException) {
            DaoLog.c(StringDecoder2.decode(new byte[]{}, 46) + success, runtimeException);
        }

        if (committed) {
            int count = operations.size();
            Iterator<AsyncOperation> iterator = operations.iterator();

            while (iterator.hasNext()) {
                AsyncOperation current = iterator.next();
                // Each operation in a committed batch records the batch size in o, e.g. 3 when one
                // more operation was pulled from the queue.
                current.o = count;
                this.onOperationCompleted(current);
            }
        } else {
            DaoLog.c(StringDecoder.decode(new byte[]{}, 149));
            Iterator<AsyncOperation> iterator = operations.iterator();

            while (iterator.hasNext()) {
                AsyncOperation current = iterator.next();
                // q() is called on each operation before it runs again alone, outside any shared
                // transaction, and is completed individually.
                current.q();
                this.executeAndComplete(current);
            }
        }

    }

    /**
     * Runs one operation on its DAO e with argument g, chosen by type d, storing results for Load,
     * LoadAll, Count and the query types in n and timing the call in fields i and j; any
     * throwable, including the DaoException for an unhandled type, is kept in l instead of
     * propagating, so callers always reach the completion step.
     */
    public final void executeOperation(AsyncOperation operation) {
        operation.i = System.currentTimeMillis();

        try {

            switch (operation.d) {
                case Insert:
                    operation.e.insert(operation.g);
                    break;
                case InsertInTxIterable:
                    operation.e.insertInTx((Iterable) operation.g);
                    break;
                case InsertInTxArray:
                    operation.e.insertInTx((Object[]) operation.g);
                    break;
                case InsertOrReplace:
                    operation.e.insertOrReplace(operation.g);
                    break;
                case InsertOrReplaceInTxIterable:
                    operation.e.insertOrReplaceInTx((Iterable) operation.g);
                    break;
                case InsertOrReplaceInTxArray:
                    operation.e.insertOrReplaceInTx((Object[]) operation.g);
                    break;
                case Update:
                    operation.e.update(operation.g);
                    break;
                case UpdateInTxIterable:
                    operation.e.updateInTx((Iterable) operation.g);
                    break;
                case UpdateInTxArray:
                    operation.e.updateInTx((Object[]) operation.g);
                    break;
                case Delete:
                    operation.e.delete(operation.g);
                    break;
                case DeleteInTxIterable:
                    operation.e.deleteInTx((Iterable) operation.g);
                    break;
                case DeleteInTxArray:
                    operation.e.deleteInTx((Object[]) operation.g);
                    break;
                case DeleteByKey:
                    operation.e.deleteByKey(operation.g);
                    break;
                case DeleteAll:
                    operation.e.deleteAll();
                    break;
                case Load:
                    operation.n = operation.e.load(operation.g);
                    break;
                case LoadAll:
                    operation.n = operation.e.loadAll();
                    break;
                case Count:
                    operation.n = operation.e.count();
                    break;
                case Refresh:
                    operation.e.refresh(operation.g);
                    break;
                case QueryList:
                    operation.n = ((Query) operation.g).a().b();
                    break;
                case QueryUnique:
                    operation.n = ((Query) operation.g).a().f();
                    break;
                case TransactionRunnable:
                    this.executeTransactionRunnable(operation);
                    break;
                case TransactionCallable:
                    this.executeTransactionCallable(operation);
                    break;
                default:
                    throw new DaoException(StringDecoder.decode(new byte[]{}, 235) + operation.d);
            }
        } catch (Throwable throwable) {
            operation.l = throwable;
        }

        operation.j = System.currentTimeMillis();
    }

    /**
     * Runs the Callable in g inside its own transaction on f()'s database; its return value goes
     * to n, while an exception skips setTransactionSuccessful so endTransaction rolls back, then
     * propagates to executeOperation, which records it in l.
     */
    public final void executeTransactionCallable(AsyncOperation operation) throws Exception {
        SQLiteDatabase db = operation.f();
        db.beginTransaction();

        try {
            Callable callable = (Callable) operation.g;
            operation.n = callable.call();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Same pattern for a Runnable, which yields no result.
     */
    public final void executeTransactionRunnable(AsyncOperation operation) {
        SQLiteDatabase db = operation.f();
        db.beginTransaction();

        try {
            Runnable runnable = (Runnable) operation.g;
            runnable.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    public void setCompleteListener(a_2 complete) {
        this.completeListener = complete;
    }

    public a_2 getCompleteListener() {
        return this.completeListener;
    }

    public void setMainThreadListener(a_2 listener) {
        this.mainThreadListener = listener;
    }

    public a_2 getMainThreadListener() {
        return this.mainThreadListener;
    }

    /**
     * Synchronized so the two counters are read as one consistent pair.
     */
    public synchronized boolean isCompleted() {
        return this.enqueuedCount == this.completedCount;
    }

    public void setWaitTimeout(int milliseconds) {
        this.waitTimeout = milliseconds;
    }

    public int getWaitTimeout() {
        return this.waitTimeout;
    }

    /**
     * Loops because wait can return before the counts match, and an interrupt becomes a
     * DaoException; with nothing ever enqueued both counts are 0 and it returns at once.
     */
    public synchronized void waitUntilCompleted() {
        while (!this.isCompleted()) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                throw new DaoException(StringDecoder.decode(new byte[]{}, 209), e);
            }
        }

    }

    /**
     * Waits once, for at most maxMillis, then checks again; it can return false on timeout or an
     * early wakeup and does not retry, and a maxMillis of 0 waits with no limit, as Object.wait
     * does.
     */
    public synchronized boolean waitForCompletion(int maxMillis) {
        if (!this.isCompleted()) {
            try {
                this.wait((long) maxMillis);
            } catch (InterruptedException e) {
                throw new DaoException(StringDecoder2.decode(new byte[]{}, 59), e);
            }
        }

        return this.isCompleted();
    }

    @Override
    public boolean handleMessage(Message msg) {
        a_2 listener = this.mainThreadListener;
        if (listener != null) {
            listener.a((AsyncOperation) msg.obj);
        }

        return false;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Waits up to one second for work, so a steady stream of operations keeps the same
                // thread.
                AsyncOperation operation = this.queue.poll(1L, TimeUnit.SECONDS);
                if (operation == null) {
                    // Polls again under the lock before clearing running; enqueue takes the same
                    // lock, so an operation added during the timeout is either found here or sees
                    // running false and starts a new loop.
                    synchronized (this) {
                        operation = this.queue.poll();
                        if (operation == null) {
                            this.running = false;
                            return;
                        }
                    }
                }

                // Only when e() is true does run wait up to waitTimeout ms for a partner; two
                // operations that a() accepts go to executeMerged, otherwise both run alone in
                // order.
                if (operation.e()) {
                    AsyncOperation next = this.queue.poll(this.waitTimeout, TimeUnit.MILLISECONDS);
                    if (next != null) {
                        if (operation.a(next)) {
                            this.executeMerged(operation, next);
                        } else {
                            this.executeAndComplete(operation);
                            this.executeAndComplete(next);
                        }
                        continue;
                    }
                }

                this.executeAndComplete(operation);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop and is only logged with the thread name; finally clears
            // running so the next enqueue starts a new worker.
            DaoLog.d(Thread.currentThread().getName() + StringDecoder2.decode(new byte[]{}, 163), e);
        } finally {
            this.running = false;
        }

    }

    public final void executeAndComplete(AsyncOperation operation) {
        this.executeOperation(operation);
        this.onOperationCompleted(operation);
    }
}
