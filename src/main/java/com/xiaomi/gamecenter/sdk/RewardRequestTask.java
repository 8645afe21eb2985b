/*
 * Queries the reward state for a session through MessageFactory.queryReward, parses the JSON reply
 * and reports to the RewardListener. Code 200 leads to onSuccess with the info, extra and flag
 * fields, and any other code leads to onError with that code. Each outcome also tracks a counter
 * event: 2051 with the flag, 2052 with the error code, or 2053 with the exception message.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class RewardRequestTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final String sessionKey;
    public final PackageInfo packageInfo;
    public final RewardListener listener;

    public RewardRequestTask(MiCommplatform commplatform, String sessionKey, PackageInfo packageInfo, RewardListener listener) {
        this.commplatform = commplatform;
        this.sessionKey = sessionKey;
        this.packageInfo = packageInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The query runs outside the try, so an exception from it, or from reading packageInfo,
        // reaches the caller instead of onError.
        String response = MessageFactory.queryReward(MiCommplatform.sApplication, MiCommplatform.appInfo.getAppId(), this.sessionKey, this.packageInfo.versionCode, this.packageInfo.versionName);
        try {
            // A null or non-JSON response throws here and ends in onError(-1).
            JSONObject resultJson = new JSONObject(response);
            // optInt yields 0 for a missing or non-numeric field; 0 is not 200, so that reply ends
            // in onError(0).
            int errcode = resultJson.optInt(StringDecoder2.decode(new byte[]{}, 115));
            String rewardInfo = resultJson.optString(StringDecoder.decode(new byte[]{}, 209));
            String rewardExtra = resultJson.optString(StringDecoder2.decode(new byte[]{}, 27));
            // A missing flag defaults to false, and missing info or extra fields come back from
            // optString as empty strings.
            boolean rewardFlag = resultJson.optBoolean(StringDecoder2.decode(new byte[]{}, 152), false);
            if (200 == errcode) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2051).step(String.valueOf(rewardFlag)).build());
                this.listener.onSuccess(rewardInfo, rewardExtra, rewardFlag);
                return;
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2052).step(String.valueOf(errcode)).build());
            this.listener.onError(errcode);
        } catch (Exception ex) {
            // The listener calls sit inside the try, so an exception thrown by onSuccess or
            // onError also lands here and the listener then receives onError(-1).
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2053).step(ex.getMessage()).build());
            ex.printStackTrace();
            this.listener.onError(-1);
        }
    }
}
