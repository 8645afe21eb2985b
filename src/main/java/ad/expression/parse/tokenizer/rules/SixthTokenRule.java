/*
 * Reads an operator symbol as an OPERATOR-typed OperatorNode, trying the longest symbols first,
 * and passes anything else on to the next link.
 */
package ad.expression.parse.tokenizer.rules;

import ad.expression.parse.AppInfo;
import ad.expression.parse.node.NodeType;
import ad.expression.parse.node.OperatorNode;
import ad.expression.parse.tokenizer.BannerAdManager;

import java.util.Deque;

// Operators, the two-character ones first.
public class SixthTokenRule implements ByteCodec {
    /**
     * The order matters: ">=" is tried before ">" and "!=" before "!", so ">=" is not read as ">"
     * followed by "=". A single "=" or "&" matches nothing here.
     */
    public static final String[] OPERATORS = {"==", "!=", ">=", "<=", "&&", "||", ">", "<", "+", "-", "*", "/", "%", "!"};

    @Override
    public int parse(String s, int index, Deque<AppInfo> deque, BannerAdManager next) {
        for (String op : OPERATORS) {
            if (s.startsWith(op, index)) {
                deque.push(new OperatorNode(op, NodeType.OPERATOR));
                return index + op.length();
            }
        }
        return next.parse(s, index, deque);
    }
}
