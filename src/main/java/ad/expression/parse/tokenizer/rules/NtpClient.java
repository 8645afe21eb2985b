/*
 * Reads text between single or double quotes as a string constant, and passes any other character
 * on to the next link.
 */
package ad.expression.parse.tokenizer.rules;

import ad.expression.parse.AppInfo;
import ad.expression.parse.node.ConstantNode;
import ad.expression.parse.tokenizer.BannerAdManager;

import java.util.Deque;

// Text in single or double quotes.
public class NtpClient implements ByteCodec {
    @Override
    public int parse(String s, int index, Deque<AppInfo> deque, BannerAdManager next) {
        char quote = s.charAt(index);
        if (quote != '\'' && quote != '"') return next.parse(s, index, deque);
        // There is no escaping: the text ends at the next matching quote, so the other quote kind
        // may appear inside, as in "it's".
        int end = s.indexOf(quote, index + 1);
        if (end < 0) throw new IllegalArgumentException("unclosed text at " + index);
        // The name keeps both quotes, while the value is only the text between them.
        deque.push(new ConstantNode(s.substring(index, end + 1), s.substring(index + 1, end)));
        return end + 1;
    }
}
