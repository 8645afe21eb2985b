package ad.expression.parse.tokenizer.rules;

import ad.expression.parse.AppInfo;
import ad.expression.parse.tokenizer.BannerAdManager;

import java.util.Deque;

// A tokenizer rule: reads its kind of token at index, or hands over to the next link.
public interface ByteCodec {
    int parse(String s, int index, Deque<AppInfo> deque, BannerAdManager next);
}
