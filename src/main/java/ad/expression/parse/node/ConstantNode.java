/*
 * Represents a literal in the expression tree: the tokenizer rules build it for numbers, quoted
 * text, true, false and null, and evaluation returns the stored value without reading the data
 * map.
 */
package ad.expression.parse.node;

import ad.expression.parse.AppInfo;

import java.util.Map;

import org.json.JSONObject;

// A literal: number, text, true, false or null.
public class ConstantNode implements AppInfo {
    /**
     * The token's source text, which keeps the quotes for quoted text, so 'abc' has the name 'abc'
     * and the value abc.
     */
    public final String name;
    /**
     * A Double for numbers, a Boolean for true and false, a String for text, and null for the word
     * null.
     */
    public final Object value;

    public ConstantNode(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        return value;
    }

    @Override
    public NodeType getType() {
        return NodeType.CONSTANT;
    }

    @Override
    public String getName() {
        return name;
    }
}
