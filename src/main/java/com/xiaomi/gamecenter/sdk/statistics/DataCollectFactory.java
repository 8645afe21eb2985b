/*
 * A process-wide statistics sink that writes each tracked bean to the log under one tag, together
 * with the most recent fuid. updateFuid may run on a different thread from the track calls, and
 * the volatile field makes the new value visible to them. Events logged before any updateFuid show
 * fuid=null.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * 统计打点：每条带上当前 fuid 写入统计日志
 */
public class DataCollectFactory {
    public static final String TAG = "MiGameStat";
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    private volatile String fuid;

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid;
    }

    public void trackNum(OneTrackNumBean bean) {
        Logger.i(TAG, "num " + bean + " fuid=" + fuid);
    }

    public void trackClick(OneTrackEventBean bean) {
        Logger.i(TAG, "click " + bean + " fuid=" + fuid);
    }

    public void trackPV(OneTrackEventBean bean) {
        Logger.i(TAG, "pv " + bean + " fuid=" + fuid);
    }
}
