/*
 * Hands the binder from a bound service's connection callback to a thread that waits for it,
 * through a shared blocking queue. Each instance supports one wait: the first call blocks until a
 * binder arrives.
 */
package app.ipc.bind;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingServiceConnection implements ServiceConnection {

    public boolean bound = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    public BlockingServiceConnection() {
    }

    /**
     * Only the first call is allowed. It sets bound and blocks until a binder is queued, and any
     * later call throws IllegalStateException even if binders are waiting.
     */
    public IBinder waitForBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        } else {
            bound = true;
            return binderQueue.take();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // The queue is unbounded, so put does not wait for space.
            binderQueue.put(binder);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
