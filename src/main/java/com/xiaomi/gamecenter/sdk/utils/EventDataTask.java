/*
 * Base Runnable for analytics events: a subclass fixes the event name, and the constructor stores
 * it together with the reference fields and item list. run first calls ReportData.access$100 and
 * then logs every field on one debug line under ReportData's tag, so the call always comes before
 * the log line.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.List;

/**
 * 事件：刷新公共头后记录
 */
public abstract class EventDataTask implements Runnable {
    public final String event;
    public final String refView;
    public final String refPage;
    public final String refElement;
    public final String refItem;
    public final String refType;
    public final String refCount;
    public final String extra;
    public final List<ItemBean> itemBeans;

    public EventDataTask(String event, String refView, String refPage, String refElement, String refItem, String refType,
                        String refCount, String extra, List<ItemBean> itemBeans) {
        this.event = event;
        this.refView = refView;
        this.refPage = refPage;
        this.refElement = refElement;
        this.refItem = refItem;
        this.refType = refType;
        this.refCount = refCount;
        this.extra = extra;
        this.itemBeans = itemBeans;
    }

    @Override
    public void run() {
        ReportData.access$100();
        // A null item list logs as items=0 instead of throwing, and null string fields print as
        // the word null.
        Logger.d(ReportData.TAG, event + " " + refView + "/" + refPage + "/" + refElement + "/" + refItem + "/" + refType
                + "/" + refCount + "/" + extra + " items=" + (itemBeans == null ? 0 : itemBeans.size()));
    }
}
