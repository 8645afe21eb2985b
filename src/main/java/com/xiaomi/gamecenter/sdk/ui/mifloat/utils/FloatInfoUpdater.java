/*
 * Singleton that keeps the latest login result, level and VIP info, account props and info string
 * for the floating menu; each update overload replaces only its own field, so the four can arrive
 * in any order and passing null clears just that one.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/**
 * 悬浮菜单显示的账号信息
 */
public class FloatInfoUpdater {
    private static final FloatInfoUpdater INSTANCE = new FloatInfoUpdater();
    private LoginResult loginResult;
    private UserLevelAndVipInfo levelAndVipInfo;
    private MilinkAccountProps accountProps;
    private String floatInfo;

    public static FloatInfoUpdater getInstance() {
        return INSTANCE;
    }

    public void update(LoginResult result) {
        loginResult = result;
    }

    public void update(UserLevelAndVipInfo info) {
        levelAndVipInfo = info;
    }

    public void update(MilinkAccountProps props) {
        accountProps = props;
    }

    public void update(String info) {
        floatInfo = info;
    }
}
