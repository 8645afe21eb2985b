/*
 * Hands a real-name verification result to a thread blocked on a latch: the result goes into slot
 * 0 of a shared one-element array, then the latch is released.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

/**
 * 实名校验结果：写入结果并放行等待的线程
 */
public class AntiVerifyCallback implements VerifyID.Callback {
    public final AntiCheckCallback owner;
    public final boolean[] result;
    public final CountDownLatch latch;

    public AntiVerifyCallback(AntiCheckCallback owner, boolean[] result, CountDownLatch latch) {
        this.owner = owner;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onResult(boolean verified) {
        result[0] = verified;
        // Counting down after the write means the thread returning from await sees the stored
        // value.
        latch.countDown();
    }
}
