/*
 * Runnable that carries an app string and a ts string and passes both to EventFileStore.save when
 * run.
 */
package com.xiaomi.onetrack.database;

public class SaveRecordTask implements Runnable {
    public final String app;
    public final String ts;

    public SaveRecordTask(String app, String ts) {
        this.app = app;
        this.ts = ts;
    }

    @Override
    public void run() {
        EventFileStore.save(app, ts);
    }
}
