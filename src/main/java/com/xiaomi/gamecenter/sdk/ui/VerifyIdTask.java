/*
 * Fetches the user's identity verification state from the server, blocking until the reply
 * arrives, and feeds it to MiAntiSDK. The request is built from the activity's entry, user,
 * session and open ids plus the app id. The JSON reply is parsed into a verification message. A
 * user record is passed on only when the user is verified or the server returns 407.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import app.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyIdTask(MiVerifyActivity miVerifyActivity) {
        this.activity = miVerifyActivity;
    }

    @Override
    public void run() {
        boolean isVerified;
        int resultCode;
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).a) {
            return;
        }
        String request = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getVerifyEntry(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUserId(this.activity), MiVerifyActivity.getSessionId(this.activity), MiVerifyActivity.getOpenId(this.activity)).execute();
        MessageVerifyId messageVerifyId = null;
        // This stays empty unless a reply parses, so the user record gets an empty extra-info
        // string on the failure paths.
        String extraInfo = "";
        if (TextUtils.isEmpty(request)) {
            isVerified = false;
            resultCode = -1;
        } else {
            isVerified = false;
            try {
                JSONObject jsonObject = new JSONObject(request);
                messageVerifyId = new MessageVerifyId(jsonObject);
                resultCode = messageVerifyId.getResultCode();
                isVerified = messageVerifyId.isVerified();
                extraInfo = messageVerifyId.getExtraInfo();
                Logger.e(StringDecoder.decode(new byte[0], 121), String.valueOf(resultCode));
            } catch (JSONException e) {
                e.printStackTrace();
                resultCode = -2;
            }
        }
        // This replaces the earlier -1 for an empty reply with -3, and the -2 as well when parsing
        // failed before the message object existed.
        if (messageVerifyId == null) {
            resultCode = -3;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUserId(this.activity)), String.valueOf(MiVerifyActivity.getOpenId(this.activity)), MiVerifyActivity.getSessionId(this.activity));
        userInfo.setExtraInfo(extraInfo);
        // For example, an unverified reply with code 407 records the user as unverified and still
        // runs the check. Any other unverified code, or an empty or unparsable reply, returns
        // without calling MiAntiSDK.
        if (isVerified) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (resultCode == 407) {
            userInfo.setVerified(false);
        } else {
            return;
        }
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.startCheck(this.activity.getPackageName());
    }
}
