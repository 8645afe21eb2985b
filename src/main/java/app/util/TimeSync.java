/*
 * Maps the elapsed-realtime clock to wall time after an optional NTP check. syncWithHosts tries
 * each host on a background task and, on the first success, records a pair of base values;
 * currentDate then adds the elapsed time since that base. hosts starts empty, so a sync does
 * nothing until it is set.
 */
package app.util;

import android.os.SystemClock;

import java.util.Date;

import app.task.TaskExecutor;
import app.strings.StringDecoder2;

public class TimeSync {
    public static TimeSync instance;

    public String[] hosts;

    /**
     * Elapsed realtime at the moment of sync; zero tells currentDate that no sync has happened.
     */
    public long baseElapsed;

    /**
     * Wall time paired with baseElapsed, taken at the same moment.
     */
    public long baseTimeMillis;

    public boolean synced;

    public static String tag = "DNTimeUtils";

    public TimeSync(){
        this.hosts = new String[]{};
        synced = false;
    }

    public static TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }

        return instance;
    }

    /**
     * try to sync time with ntp
     */
    public void syncWithHosts() {
        // Runs on TaskExecutor, so the fields below are written from another thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();

                for (String host : hosts) {
                    // Each host gets a 30 second timeout, and the loop stops at the first success.
                    if (client.requestTime(host, 30 * 1000)) {
                        // This value is only logged, in seconds.
                        long time = (client.getRootDispersion() + SystemClock.elapsedRealtime() - client
                                .getLastElapsedRealtime()) / 1000;

                        DebugLog.debug(tag, StringDecoder2.decode(new byte[]{
                        }, 251) + time);

                        baseElapsed = SystemClock.elapsedRealtime();
                        // The base is the device clock plus the root delay, not a server
                        // timestamp.
                        baseTimeMillis = System.currentTimeMillis() + client.getRootDelay();
                        synced = true;
                        break;
                    }
                }
            }
        });

    }


    /**
     * get elapsed realtime since boot, including time spent in sleep
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * get the current date, based on the last successful sync if there was one
     */
    public Date currentDate() {
        long sysElapsed = SystemClock.elapsedRealtime();
        Date date;
        // Unsynced, the result reduces to System.currentTimeMillis, since elapsed time is
        // subtracted and added back.
        if (baseElapsed == 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long sysTime = SystemClock.elapsedRealtime();
            long currentElapsed = sysElapsed;
            date = new Date((currentTimeMillis - sysTime) + currentElapsed);
        } else {
            // Example: a base of 10,000 ms elapsed and 1,000,000 ms wall time, with 15,000 ms
            // elapsed now, gives 1,005,000 ms, unaffected by later device clock changes.
            long currentElapsed = sysElapsed;
            long currentTimeMillis = baseElapsed;
            currentElapsed -= currentTimeMillis;
            currentElapsed += baseTimeMillis;
            date = new Date(currentElapsed);
        }
        return date;
    }
}
