/*
 * Runnable that takes the account a login produced, logs its uid and passes that uid to the
 * statistics collector as the fuid.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;

/**
 * 登录成功后同步账号信息到统计
 */
public class AccountInfoUploader implements Runnable {
    public final LoginTask2 task;
    public final MiAccountInfo account;

    public AccountInfoUploader(LoginTask2 task, MiAccountInfo account) {
        this.task = task;
        this.account = account;
    }

    @Override
    public void run() {
        // account must be non-null, otherwise getUid throws NullPointerException before anything
        // is reported.
        Logger.d(MiCommplatform.TAG, "account " + account.getUid());
        DataCollectFactory.getInstance().updateFuid(account.getUid());
    }
}
