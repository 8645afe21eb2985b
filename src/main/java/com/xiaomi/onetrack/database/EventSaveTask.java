/*
 * Runs on an executor. It stores an event through EventStore.insertEventFor, adds it to the
 * EventQueue, logs its plugin id and params, then schedules an upload using the event's priority
 * as the reason. An exception at any step is logged and the remaining steps are skipped.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.storage.EventQueue;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/*
* 保存事件并加入EventQueue队列，然后按事件优先级调度上传
* */
public class EventSaveTask implements Runnable {
    public final EventStore dispatcher;
    public final Event event;

    public EventSaveTask(EventStore dispatcher, Event event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // If the insert throws, the event is neither queued nor followed by an upload request.
            EventStore.insertEventFor(dispatcher, event);
            EventQueue.getInstance().enqueue(event);

            Logger2.i(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 231) + event.getPluginId() + StringDecoder2.decode(new byte[]{}, 100) + event.getParams().toString());
            // The priority is passed straight through as the scheduleUpload reason code.
            int reason = event.getPriority();
            OneTrackUploader.getInstance().scheduleUpload(reason, false);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 250), e);
        }
    }
}
