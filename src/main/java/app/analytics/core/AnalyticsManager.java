/*
 * Gives a lazily created shared entry point that hands events to EventReporter and starts the
 * reporter, config sync and config listener, in that order.
 */
package app.analytics.core;

import app.analytics.core.callback.EventReporter;
import app.config.cache.ConfigManager;
import app.config.ConfigSync;

import java.util.HashMap;

public class AnalyticsManager {

    public static AnalyticsManager instance;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void sendEvent(String eventName, HashMap<String, String> payload) {
        EventReporter.getInstance().reportEvents(eventName, payload);
    }

    public void initialize() {
        // Any Throwable is printed and swallowed, and the remaining steps are skipped.
        try {
            EventReporter.getInstance().initState();
            ConfigSync.getInstance().start();
            ConfigManager.getInstance().registerListener();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


}
