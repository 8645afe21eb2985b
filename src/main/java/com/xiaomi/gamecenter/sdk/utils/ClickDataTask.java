/*
 * EventDataTask with the event name fixed to click; the reference fields and item list go
 * unchanged to the base class, whose run does the work.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/**
 * Click 事件：刷新公共头后记录
 */
public class ClickDataTask extends EventDataTask {
    public ClickDataTask(String refView, String refPage, String refElement, String refItem, String refType,
                        String refCount, String extra, List<ItemBean> itemBeans) {
        super("click", refView, refPage, refElement, refItem, refType, refCount, extra, itemBeans);
    }
}
