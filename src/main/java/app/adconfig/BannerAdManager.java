/*
 * Keeps one process-wide ConfigManager, created eagerly, so every caller of getInstance or
 * getConfigManager reads the same ad switches.
 */
package app.adconfig;

// Holds the one ad ConfigManager.
public final class BannerAdManager {
    public static final BannerAdManager INSTANCE = new BannerAdManager();

    public final ConfigManager configManager = new ConfigManager();

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
