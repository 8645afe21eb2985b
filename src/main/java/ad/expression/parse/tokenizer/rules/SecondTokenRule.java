/*
 * Reads an unsigned decimal number as a Double constant, and passes any other character on to the
 * next link.
 */
package ad.expression.parse.tokenizer.rules;

import ad.expression.parse.AppInfo;
import ad.expression.parse.node.ConstantNode;
import ad.expression.parse.tokenizer.BannerAdManager;

import java.util.Deque;

// Numbers: digits with an optional fraction.
public class SecondTokenRule implements ByteCodec {
    @Override
    public int parse(String s, int index, Deque<AppInfo> deque, BannerAdManager next) {
        int i = index;
        while (i < s.length() && (Character.isDigit(s.charAt(i)) || (i > index && s.charAt(i) == '.'))) i++;
        // This is also the path at the end of the string, where the loop takes nothing.
        if (i == index) return next.parse(s, index, deque);
        String text = s.substring(index, i);
        deque.push(new ConstantNode(text, Double.parseDouble(text)));
        return i;
    }
}
