/*
 * Callback for a reward: info, extra and a flag on success, or an error code.
 */
package com.xiaomi.gamecenter.sdk;

public interface RewardListener {
    void onSuccess(String rewardInfo, String rewardExtra, boolean rewardFlag);

    void onError(int code);
}
