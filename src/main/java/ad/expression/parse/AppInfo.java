/*
 * Node contract for parsed expressions: each node evaluates against named JSON objects and reports
 * type and name.
 */
package ad.expression.parse;

import ad.expression.parse.node.NodeType;

import java.util.Map;

import org.json.JSONObject;

public interface AppInfo {

    /**
     * 取得计算结果
     */
    Object evaluate(Map<String, JSONObject> data);

    NodeType getType();

    String getName();
}
