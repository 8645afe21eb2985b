/*
 * Turns an expression string into an evaluable tree: a chain of tokenizer rules pushes nodes onto
 * a deque, which is then reversed into a list and handed to TreeBuilder. Parsing runs once, inside
 * the constructor, and any failure is rethrown as b_2 together with the expression text.
 * Evaluation delegates to the root node, using either a caller's map or a single JSON object
 * stored under a fixed key.
 */
package ad.expression.parse;

import ad.expression.parse.tokenizer.BannerAdManager;
import ad.expression.parse.tokenizer.rules.ByteCodec;
import ad.expression.parse.tokenizer.rules.ConfigManager;
import ad.expression.parse.tokenizer.rules.FifthTokenRule;
import ad.expression.parse.tokenizer.rules.NtpClient;
import ad.expression.parse.tokenizer.rules.NtpLogTags;
import ad.expression.parse.tokenizer.rules.SecondTokenRule;
import ad.expression.parse.tokenizer.rules.SeventhTokenRule;
import ad.expression.parse.tokenizer.rules.SixthTokenRule;
import ad.expression.parse.tree.TreeBuilder;

import com.bytedance.adsdk.a.a.b_2;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpressionParser {
  /**
   * Shared by every parser made through create.
   */
  public static final BannerAdManager defaultChain;

  // Links the rules into a chain: each rule either consumes input or hands over to the next one,
  // and the end of the chain consumes nothing.
  static {
    ByteCodec[] listeners = {
            new NtpLogTags(), new SecondTokenRule(), new NtpClient(), new ConfigManager(),
            new FifthTokenRule(), new SixthTokenRule(), new SeventhTokenRule()
    };
    BannerAdManager chain = new BannerAdManager() {
      @Override
      public int parse(String s, int index, Deque<AppInfo> deque) {
        return index;
      }
    };
    // Wraps from the last rule backwards, so listeners[0] becomes the outermost link and is called
    // first, each link receiving its successor as nextParser.
    for (int i = listeners.length - 1; i > -1; i--) {
      final ByteCodec listener = listeners[i];
      final BannerAdManager nextParser = chain;
      chain = new BannerAdManager() {
        @Override
        public int parse(String s, int index, Deque<AppInfo> deque) {
          return listener.parse(s, index, deque, nextParser);
        }
      };
    }
    defaultChain = chain;
  }

  /**
   * Holds tokens only while parsing; it is set to null once the tree is built.
   */
  public Deque<AppInfo> pending = new LinkedList<>();
  public final BannerAdManager ns;
  public AppInfo result;
  public String expression;

  public ExpressionParser(String expression, BannerAdManager parser) {
    this.ns = parser;
    this.expression = expression;
    try {
      parse();
    } catch (Exception e) {
      throw new b_2(expression, e);
    }
  }

  public static ExpressionParser create(String e) {
    return new ExpressionParser(e, defaultChain);
  }

  public final void parse() {
    int i = 0;
    int length = this.expression.length();
    // Each pass must move the index forward; if the whole chain returns the same index, no rule
    // matched, and without the throw the loop would never end.
    while (i < length) {
      int newIndex = this.ns.parse(this.expression, i, this.pending);
      if (newIndex != i) {
        i = newIndex;
      } else {
        throw new IllegalArgumentException("无法识别的表达式，解析过程预见无法识别的字符:"
                + this.expression.substring(0, i));
      }
    }
    // pollFirst drains from the head and add(0, ...) prepends, so the list is the reverse of the
    // deque's head-to-tail order; for example, deque [c, b, a] gives list [a, b, c].
    List<AppInfo> list = new ArrayList<>();
    while (true) {
      AppInfo e = this.pending.pollFirst();
      if (e == null) {
        break;
      }
      list.add(0, e);
    }
    // i equals the expression length here, since the loop only stops once it reaches it.
    this.result = TreeBuilder.build(list, this.expression, i);
    this.pending = null;
  }

  public <T> T evaluate(JSONObject data) {
    Map<String, JSONObject> map = new HashMap<>();
    // Puts the single object under "default_key" so both overloads share the map-based path.
    map.put("default_key", data);
    return evaluate(map);
  }

  public <T> T evaluate(Map<String, JSONObject> data) {
    // The cast to T is unchecked; a type mismatch shows up as ClassCastException where the caller
    // uses the result.
    return (T) this.result.evaluate(data);
  }
}
