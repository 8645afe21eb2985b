/*
 * EventDataTask with the event name fixed to view; the reference fields and item list go unchanged
 * to the base class, whose run does the work.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/**
 * View 事件：刷新公共头后记录
 */
public class ViewDataTask extends EventDataTask {
    public ViewDataTask(String refView, String refPage, String refElement, String refItem, String refType,
                        String refCount, String extra, List<ItemBean> itemBeans) {
        super("view", refView, refPage, refElement, refItem, refType, refCount, extra, itemBeans);
    }
}
