/*
 * Reads the channel id stored as the payload of the installed APK's ZIP comment.
 */
package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.st.ZipCommentEditor;

import java.io.File;

/**
 * 从安装包 ZIP 注释中读渠道号；读不到为空
 */
public class ChannelUtil {
    public static String readChannelId(Context context) {
        try {
            return ZipCommentEditor.readPayload(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            // Any exception from reading the APK file is swallowed, so callers only have to handle
            // null.
            return null;
        }
    }
}
