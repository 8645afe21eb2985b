/*
 * Reads the words true, false and null as constants, and otherwise passes the position on to the
 * next tokenizer link.
 */
package ad.expression.parse.tokenizer.rules;

import ad.expression.parse.AppInfo;
import ad.expression.parse.node.ConstantNode;
import ad.expression.parse.tokenizer.BannerAdManager;

import java.util.Deque;

// The words true, false and null.
public class ConfigManager implements ByteCodec {
    @Override
    public int parse(String s, int index, Deque<AppInfo> deque, BannerAdManager next) {
        for (String word : new String[]{"true", "false", "null"}) {
            int end = index + word.length();
            // The word must end at the end of the string or at a character that cannot continue an
            // identifier, so "nullable" or "true_x" is not split and goes to the next link.
            if (s.startsWith(word, index) && (end == s.length() || !Character.isJavaIdentifierPart(s.charAt(end)))) {
                // The constant's value is Boolean.TRUE or Boolean.FALSE, or a null value for the
                // word null.
                deque.push(new ConstantNode(word, "null".equals(word) ? null : Boolean.valueOf(word)));
                return end;
            }
        }
        return next.parse(s, index, deque);
    }
}
