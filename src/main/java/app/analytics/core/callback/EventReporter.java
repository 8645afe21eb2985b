/*
 * A singleton that delegates to the config-cache ConfigManager. initState restores saved and extra
 * config values, records the start time and reloads TrackingStore from preferences. reportEvents
 * hands each event name and payload straight to ConfigManager.
 */
package app.analytics.core.callback;

import app.config.cache.ConfigManager;
import app.remoteconfig.settings.TrackingStore;

import java.util.HashMap;

// Reports the analytics events through the config cache, whose saved values it restores first.
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void initState() {
        ConfigManager config = ConfigManager.getInstance();
        config.loadSavedConfigValues();
        config.loadExtraValues();
        config.recordStartTime();
        TrackingStore.getInstance().loadFromPrefs();
    }

    public void reportEvents(String eventName, HashMap<String, String> payload) {
        ConfigManager.getInstance().reportEvent(eventName, payload);
    }
}
