/*
 * An immutable ad event whose ten values are set once in the constructor and read back through
 * getters. toString renders it as a JSON object with one key per field. SdkBridge builds one for
 * each message ad result and posts its text inside an Event.
 */
package app.sdk.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad event posted on the EventBus for the game activity; its text form is JSON.
 * priority: 0 clicked, 3 result; level: 0 completed.
 */
public class JsonRecord {
    private final String name;
    private final String category;
    private final int level;
    private final int priority;
    private final String type;
    private final String endpoint;
    private final String summary;
    private final String path;
    private final String source;
    private final boolean enabled;

    public JsonRecord(String name, String category, int level, int priority, String type,
                      String endpoint, String summary, String path, String source, boolean enabled) {
        this.name = name;
        this.category = category;
        this.level = level;
        this.priority = priority;
        this.type = type;
        this.endpoint = endpoint;
        this.summary = summary;
        this.path = path;
        this.source = source;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getLevel() {
        return level;
    }

    public int getPriority() {
        return priority;
    }

    public String getType() {
        return type;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getSummary() {
        return summary;
    }

    public String getPath() {
        return path;
    }

    public String getSource() {
        return source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // JSONObject.put fails only on a non-finite double or a null key, and these string, int
        // and boolean values can cause neither, so the fallback to the name is only a guard. A
        // null string value leaves its key out of the object.
        try {
            return new JSONObject().put("name", name).put("category", category).put("level", level)
                    .put("priority", priority).put("type", type).put("endpoint", endpoint).put("summary", summary)
                    .put("path", path).put("source", source).put("enabled", enabled).toString();
        } catch (JSONException e) {
            return name;
        }
    }
}
