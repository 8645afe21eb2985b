/*
 * Reads a single round bracket as a BRACKET-typed OperatorNode, which TreeBuilder uses for
 * grouping, and passes any other character on to the next link.
 */
package ad.expression.parse.tokenizer.rules;

import ad.expression.parse.AppInfo;
import ad.expression.parse.node.NodeType;
import ad.expression.parse.node.OperatorNode;
import ad.expression.parse.tokenizer.BannerAdManager;

import java.util.Deque;

// Round brackets.
public class SeventhTokenRule implements ByteCodec {
    @Override
    public int parse(String s, int index, Deque<AppInfo> deque, BannerAdManager next) {
        char c = s.charAt(index);
        if (c != '(' && c != ')') return next.parse(s, index, deque);
        deque.push(new OperatorNode(String.valueOf(c), NodeType.BRACKET));
        // Each bracket is always one character long.
        return index + 1;
    }
}
