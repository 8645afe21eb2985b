/*
 * Holds one lazily created manager around a OneTrack analytics client. init builds the
 * configuration and client from the application context, and trackEvent forwards events to that
 * client and logs each event name. init must run before trackEvent, because oneTrack is null until
 * then.
 */
package com.xiaomi.ad.common.onetrack;

import network.ntp.client.core.NtpClient;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Map;

public class OneTrackManager {
    public static volatile OneTrackManager instance;
    public OneTrack oneTrack;

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully constructed
     * instance, and the lock ensures only one instance is created.
     */
    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new client and overwrites the field. Statistics are enabled and privacy
     * acceptance is set unconditionally, and the debug flag is copied from the NtpClient singleton
     * at that moment.
     */
    public void init(Context context) {
        // 允许联网
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        // 创建配置
        Configuration configuration = new Configuration.Builder()
                // 关闭异常捕获功能
                .setExceptionCatcherEnable(false)
                // SDK模式
                .setMode(OneTrack.Mode.SDK)
                // 数据渠道
                .setChannel(StringDecoder2.decode(new byte[0], 184))
                // 是否开启 Activity 自动打点
                .setAutoTrackActivityAction(false)
                // 应用 ID
                .setAppId(StringDecoder2.decode(new byte[0], 44))
                .build();
        // 创建 OneTrack 实例
        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        // 标记已同意隐私政策
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        // 设置调试模式
        OneTrack.setDebugMode(NtpClient.getInstance().debugMode);
        // 是否关闭统计功能
        OneTrack.setDisable(false);
        // 是否为测试模式
        OneTrack.setTestMode(false);
        MLog.i(StringDecoder2.decode(new byte[0], 28), StringDecoder.decode(new byte[0], 243));
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        oneTrack.track(eventName, params);
        // The log line is written only after track returns without throwing.
        String message = StringDecoder.decode(new byte[0], 55) + eventName;
        MLog.i(StringDecoder2.decode(new byte[0], 82), message);
    }
}
