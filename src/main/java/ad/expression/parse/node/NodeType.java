/*
 * Sorts tokens by kind, which the tree builder uses to handle each kind differently.
 */
package ad.expression.parse.node;

public enum NodeType {
    CONSTANT, VARIABLE, OPERATOR, BRACKET
}
