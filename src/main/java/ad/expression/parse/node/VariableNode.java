/*
 * Resolves a dotted variable name against the JSON object stored under "default_key" in the
 * evaluation data, stepping one field per name part and giving null when the path cannot be
 * followed.
 */
package ad.expression.parse.node;

import ad.expression.parse.AppInfo;

import java.util.Map;

import org.json.JSONObject;

// A dotted path into the default data object, e.g. ad.price; a missing field is null.
public class VariableNode implements AppInfo {
    public final String name;

    public VariableNode(String name) {
        this.name = name;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        // The data map must not be null; if it has no "default_key" entry, the first loop step
        // returns null.
        Object value = data.get("default_key");
        for (String part : name.split("\\.")) {
            // The path breaks on a non-object: for ad.price with {"ad":5}, 5 is not a JSONObject
            // when "price" is looked up, so the result is null.
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(part);
        }
        // A JSON null becomes Java null, so truth and same treat it as null.
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public NodeType getType() {
        return NodeType.VARIABLE;
    }

    @Override
    public String getName() {
        return name;
    }
}
