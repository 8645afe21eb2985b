/*
 * Reads a variable name, with dots allowed between its parts, as one VariableNode token, and
 * passes any other character on to the next link.
 */
package ad.expression.parse.tokenizer.rules;

import ad.expression.parse.AppInfo;
import ad.expression.parse.node.VariableNode;
import ad.expression.parse.tokenizer.BannerAdManager;

import java.util.Deque;

// Variables: a name, or names joined by dots.
public class FifthTokenRule implements ByteCodec {
    @Override
    public int parse(String s, int index, Deque<AppInfo> deque, BannerAdManager next) {
        // The index must be inside the string. A digit cannot start an identifier, so numbers fall
        // through to the next link.
        if (!Character.isJavaIdentifierStart(s.charAt(index))) return next.parse(s, index, deque);
        int i = index + 1;
        while (i < s.length() && (Character.isJavaIdentifierPart(s.charAt(i)) || s.charAt(i) == '.')) i++;
        deque.push(new VariableNode(s.substring(index, i)));
        return i;
    }
}
