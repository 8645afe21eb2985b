/*
 * Declares the callback through which an analytics event arrives as an action name with string
 * parameters.
 */
package app.analytics;

import java.util.HashMap;

// Analytics event callbacks.
public interface AnalyticsEvents {
    interface EventListener {
        void onEvent(String action, HashMap<String, String> params);
    }
}
