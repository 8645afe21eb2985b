package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * 服务端地址
 * the endpoints come with the common config from the server; none is built in
 */
public class ClientInfo {
    private static final ClientInfo INSTANCE = new ClientInfo();

    private volatile String uploadUrl = "";
    private volatile String configUrl = "";
    private volatile String cloudConfigUrl = "";
    private volatile String keyUrl = "";

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    // event upload
    public String getInfo() {
        return uploadUrl;
    }

    // common config
    public String getUserId() {
        return configUrl;
    }

    // cloud config per event name
    public String getUserAgent() {
        return cloudConfigUrl;
    }

    // key exchange
    public String getServerUrl() {
        return keyUrl;
    }

    public void applyConfig(JSONObject config) {
        uploadUrl = config.optString("uploadUrl", uploadUrl);
        configUrl = config.optString("configUrl", configUrl);
        cloudConfigUrl = config.optString("cloudConfigUrl", cloudConfigUrl);
        keyUrl = config.optString("keyUrl", keyUrl);
    }
}
