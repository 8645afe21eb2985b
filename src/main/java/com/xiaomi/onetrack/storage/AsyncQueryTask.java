/*
 * Runnable that takes an event which is a storage EventBatch and inserts each of its records into
 * the queue through EventQueue.insert, in list order.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.storage.event.EventBatch;
import com.xiaomi.onetrack.storage.event.EventRecord;

import java.util.List;

/*
* 把事件中的广告监测地址逐条写入队列
* */
public class AsyncQueryTask implements Runnable {
    public final EventQueue queue;
    public final Event event;

    public AsyncQueryTask(EventQueue queue, Event event) {
        this.queue = queue;
        this.event = event;
    }

    @Override
    public void run() {
        // Any other Event type, and null, is ignored, since instanceof is false for null.
        if (!(event instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) event).getEvents();
        // A batch whose record list is null inserts nothing.
        if (records != null) {
            for (EventRecord record : records) {
                EventQueue.insert(queue, record);
            }
        }
    }
}
