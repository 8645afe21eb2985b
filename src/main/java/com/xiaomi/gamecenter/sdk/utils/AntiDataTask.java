/*
 * Runnable carrying a duration with its referring view and page; when run it first calls
 * ReportData.access$100 and then writes the values to the debug log under ReportData's tag.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * 防沉迷时长事件
 */
public class AntiDataTask implements Runnable {
    public final long duration;
    public final String refView;
    public final String refPage;

    public AntiDataTask(long duration, String refView, String refPage) {
        this.duration = duration;
        this.refView = refView;
        this.refPage = refPage;
    }

    @Override
    public void run() {
        ReportData.access$100();
        Logger.d(ReportData.TAG, "anti " + refView + "/" + refPage + " duration=" + duration);
    }
}
