/*
 * Skips a run of whitespace without pushing a token, and passes the position on only when no
 * whitespace starts there.
 */
package ad.expression.parse.tokenizer.rules;

import ad.expression.parse.AppInfo;
import ad.expression.parse.tokenizer.BannerAdManager;

import java.util.Deque;

// Whitespace: skipped.
public class NtpLogTags implements ByteCodec {
    @Override
    public int parse(String s, int index, Deque<AppInfo> deque, BannerAdManager next) {
        int i = index;
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        // The returned index is past the whole run, so the caller resumes at the next token.
        return i != index ? i : next.parse(s, index, deque);
    }
}
