/*
 * Copies a login page's result code and bundle into a shared DataAction, then wakes every thread
 * waiting on the shared lock array.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/**
 * 登录页面返回：写回结果并唤醒等待的登录任务
 */
public class LoginActionCallback implements ActionTransfor.Callback {
    public final LoginTask task;
    public final ActionTransfor.DataAction data;
    public final byte[] lock;

    public LoginActionCallback(LoginTask task, ActionTransfor.DataAction data, byte[] lock) {
        this.task = task;
        this.data = data;
        this.lock = lock;
    }

    @Override
    public void onResult(ActionTransfor.DataAction result) {
        // Both writes happen under the same lock the waiter uses, so a woken thread sees the code
        // and the bundle together.
        synchronized (lock) {
            data.resultCode = result.resultCode;
            // putAll merges, so keys already in data.bundle that result lacks stay in place.
            data.bundle.putAll(result.bundle);
            lock.notifyAll();
        }
    }
}
