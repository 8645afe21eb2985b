/*
 * Turns the token list into one tree with two stacks, one for operands and one for pending
 * operators. Each reduce pops an operator's operands, sets them on the operator node itself and
 * pushes the node back as an operand. Brackets wait on the operator stack until the matching ")"
 * reduces everything above them. Structural errors throw IllegalArgumentException.
 */
package ad.expression.parse.tree;

import ad.expression.parse.AppInfo;
import ad.expression.parse.node.NodeType;
import ad.expression.parse.node.OperatorNode;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

// Builds the evaluation tree from the tokens in order, by operator precedence (left to right on ties).
public final class TreeBuilder {
    private TreeBuilder() {
    }

    /**
     * The end argument must not exceed the expression's length, since it cuts the text in the
     * incomplete-expression message.
     */
    public static AppInfo build(List<AppInfo> tokens, String expression, int end) {
        Deque<AppInfo> operands = new ArrayDeque<>();
        Deque<OperatorNode> operators = new ArrayDeque<>();
        for (AppInfo token : tokens) {
            if (token.getType() == NodeType.BRACKET) {
                if ("(".equals(token.getName())) {
                    operators.push((OperatorNode) token);
                } else {
                    // At ")", operators are reduced back to the nearest "(", which is then
                    // dropped, so a bracketed group becomes a single operand.
                    while (!operators.isEmpty() && operators.peek().getType() != NodeType.BRACKET) {
                        reduce(operands, operators.pop(), expression);
                    }
                    if (operators.isEmpty()) throw new IllegalArgumentException("unmatched ) in " + expression);
                    operators.pop();
                }
            } else if (token.getType() == NodeType.OPERATOR) {
                OperatorNode op = (OperatorNode) token;
                // Pending operators of greater or equal precedence are reduced first. Example 2 +
                // 3 * 4: "*" (6) does not pop "+" (5), so the end gives 2 + (3 * 4). In a - b - c
                // the second "-" pops the first, giving (a - b) - c. A "!" never pops anything, so
                // it can follow another operator.
                while (!op.isUnary() && !operators.isEmpty() && operators.peek().getType() != NodeType.BRACKET
                        && operators.peek().precedence() >= op.precedence()) {
                    reduce(operands, operators.pop(), expression);
                }
                operators.push(op);
            } else {
                operands.push(token);
            }
        }
        while (!operators.isEmpty()) {
            OperatorNode op = operators.pop();
            // A "(" left on the stack at the end has no closing bracket.
            if (op.getType() == NodeType.BRACKET) throw new IllegalArgumentException("unmatched ( in " + expression);
            reduce(operands, op, expression);
        }
        // Exactly one operand must remain: "1 2" leaves two operands and an empty token list
        // leaves none, and both throw.
        if (operands.size() != 1) throw new IllegalArgumentException("incomplete expression: " + expression.substring(0, end));
        return operands.pop();
    }

    /**
     * Modifies the operator token in place, so the same token objects must not be built into a
     * second tree.
     */
    public static void reduce(Deque<AppInfo> operands, OperatorNode op, String expression) {
        if (operands.size() < (op.isUnary() ? 1 : 2)) throw new IllegalArgumentException("missing operand of " + op.getName() + " in " + expression);
        // The right operand is popped first because it was pushed last; "!" takes only that one,
        // which matches OperatorNode.evaluate reading "!" from right.
        op.right = operands.pop();
        if (!op.isUnary()) op.left = operands.pop();
        operands.push(op);
    }
}
