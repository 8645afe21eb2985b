/*
 * Represents an operator or bracket token; once TreeBuilder.reduce has set its operands, it
 * becomes an inner node of the expression tree. Evaluation follows loose typing: values are
 * treated as booleans, numbers or text as each operator needs, numbers are compared as doubles,
 * and strings are parsed as numbers for arithmetic and ordering.
 */
package ad.expression.parse.node;

import ad.expression.parse.AppInfo;

import java.util.Map;

import org.json.JSONObject;

// An operator or a bracket; once built into the tree an operator holds its operands.
public class OperatorNode implements AppInfo {
    public final String name;
    public final NodeType type;
    /**
     * Null for the unary "!", which keeps its single operand in right.
     */
    public AppInfo left;
    public AppInfo right;

    public OperatorNode(String name, NodeType type) {
        this.name = name;
        this.type = type;
    }

    // Binding strength: higher binds first.
    public int precedence() {
        switch (name) {
            case "!": return 7;
            case "*": case "/": case "%": return 6;
            case "+": case "-": return 5;
            case ">": case "<": case ">=": case "<=": return 4;
            case "==": case "!=": return 3;
            case "&&": return 2;
            case "||": return 1;
            default: return 0;
        }
    }

    public boolean isUnary() {
        return "!".equals(name);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        // The left side is evaluated first for every operator; for "!" it is null.
        Object a = left != null ? left.evaluate(data) : null;
        if ("!".equals(name)) return !truth(right.evaluate(data));
        // Java's && and || short-circuit here, so the right side is evaluated only when it can
        // change the result; for example, false && x never reads x.
        if ("&&".equals(name)) return truth(a) && truth(right.evaluate(data));
        if ("||".equals(name)) return truth(a) || truth(right.evaluate(data));
        Object b = right.evaluate(data);
        switch (name) {
            case "==": return same(a, b);
            case "!=": return !same(a, b);
            case "+":
                // The result is numeric only when both sides are Numbers; otherwise the sides are
                // joined as text, so "1" + 2 gives "12" and null + "x" gives "nullx".
                if (a instanceof Number && b instanceof Number) return number(a) + number(b);
                return String.valueOf(a) + b;
            case "-": return number(a) - number(b);
            case "*": return number(a) * number(b);
            // These are double operations, so dividing by 0 gives Infinity or NaN rather than an
            // exception.
            case "/": return number(a) / number(b);
            case "%": return number(a) % number(b);
            // Strings are parsed first, so "10" > 9 is true; text that is not a number throws
            // NumberFormatException.
            case ">": return number(a) > number(b);
            case "<": return number(a) < number(b);
            case ">=": return number(a) >= number(b);
            case "<=": return number(a) <= number(b);
            default: throw new IllegalStateException(name);
        }
    }

    /**
     * A Boolean is used as it is, a number is true when it is non-zero (so NaN is true), and any
     * other value is true unless it is null or the empty string.
     */
    public static boolean truth(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        return value != null && !"".equals(value);
    }

    public static boolean same(Object a, Object b) {
        // Numbers are compared as doubles, so an Integer 1 read from JSON equals the constant 1.0;
        // other values use equals, so "1" and 1 are not the same.
        if (a instanceof Number && b instanceof Number) return number(a) == number(b);
        return a == null ? b == null : a.equals(b);
    }

    public static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof String) return Double.parseDouble((String) value);
        // Null and non-numeric objects such as a JSONObject end up here.
        throw new IllegalArgumentException("not a number: " + value);
    }

    @Override
    public NodeType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }
}
