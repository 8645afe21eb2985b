package ad.expression.parse.tokenizer;

import ad.expression.parse.AppInfo;

import java.util.Deque;

// One link of the tokenizer chain: reads the token at index, pushes it, and returns the index after it.
public abstract class BannerAdManager {
    public abstract int parse(String s, int index, Deque<AppInfo> deque);
}
