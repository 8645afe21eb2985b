/*
 * Lazily created singleton that forwards ad-config questions to the ConfigManager it takes from
 * BannerAdManager when constructed.
 */
package app.broadcast.registry;

import app.adconfig.BannerAdManager;
import app.adconfig.ConfigManager;

public class ConfigHolder {
    public ConfigManager configManager;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * holder.
     */
    public static volatile ConfigHolder instance;

    public static ConfigHolder getInstance() {
        if(instance == null){
            synchronized (ConfigHolder.class) {
                if(instance == null){
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    public boolean isAdInfo(String ai) {
        return configManager.isAdInfo(ai);
    }

    public ConfigHolder() {
        init();
    }

    /**
     * The manager reference is captured here once; calling init again picks up the current one.
     */
    public void init() {
        configManager = BannerAdManager.getInstance().getConfigManager();
    }

    public boolean isOpenWebView(String action) {
        return configManager.isOpenWebView(action);
    }

    public boolean isDownloadReceiver(String ai) {
        return configManager.isDownloadReceiver(ai);
    }
}
