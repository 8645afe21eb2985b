/*
 * Callback for splash end, and for init completion with account strings and real-name status.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void onMiSplashEnd();

    void finishInitProcess(List<String> miTalkAccounts, int miRealNameStatus);
}
