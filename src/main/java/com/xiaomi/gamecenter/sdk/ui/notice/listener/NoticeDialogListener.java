/*
 * Callbacks a notice dialog sends back for each user action or banner event, each handed the
 * NoticeConfig it concerns, so one listener can serve several notices.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

public interface NoticeDialogListener {
    void onCloseClick(NoticeConfig config, boolean isClick);

    void onOkClick(NoticeConfig config);

    void onCloseTopClick(NoticeConfig config);

    void onBottomCheck(NoticeConfig config, boolean isClick);

    void onBottomRead(NoticeConfig config);

    void onBannerShow(NoticeConfig config);

    void onBannerClick(NoticeConfig config);
}
