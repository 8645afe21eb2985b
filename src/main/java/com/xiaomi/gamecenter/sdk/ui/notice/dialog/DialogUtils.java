/*
 * Maps a notice config to its display type, turning a null config or any type outside 0..2 into
 * -1; for example type 3 gives -1.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

public class DialogUtils {
    // 公告的展示样式：0 弹窗、1 横幅、2 全屏，其余 -1
    public static int getDialogType(NoticeConfig config) {
        int type = config == null ? -1 : config.getType();
        return type >= 0 && type <= 2 ? type : -1;
    }
}
