package app.config;

import app.config.cache.ConfigManager;

// Brings the cached online config up to date from the server.
public final class ConfigSync {
    private static final ConfigSync INSTANCE = new ConfigSync();

    public static ConfigSync getInstance() {
        return INSTANCE;
    }

    public void start() {
        ConfigManager.getInstance().fetchConfig();
    }
}
