/*
 * Anti-addiction user data. The ids are fixed at construction; the extra text and the verified
 * flag change later, and verified starts false.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    public final String uid;
    public final String openId;
    public final String sessionId;
    private String extraInfo;
    private boolean verified;

    public UserInfo(String uid, String openId, String sessionId) {
        this.uid = uid;
        this.openId = openId;
        this.sessionId = sessionId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
