/*
 * Checks the expression evaluator against JSON data: dotted paths into nested objects, precedence,
 * brackets, string equality and boolean operators. It also checks that unreadable text is refused
 * with b_2 carrying that text as its message.
 */
package ad.expression.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.a.a.b_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {
    @Test
    public void evaluatesVariablesByPrecedenceAndBrackets() throws Exception {
        JSONObject data = new JSONObject("{\"ad\":{\"price\":5},\"name\":\"mi\"}");
        // 5 * 2 + 1 is 11, above 10, and name equals 'mi', so both sides hold.
        assertEquals(true, ExpressionParser.create("ad.price * 2 + 1 > 10 && name == 'mi'").evaluate(data));
        assertEquals(9.0, (Double) ExpressionParser.create("(1 + 2) * 3").evaluate(data), 0);
        // A path absent from the data negates to true, so the or holds.
        assertEquals(true, ExpressionParser.create("!missing || false").evaluate(data));
    }

    @Test
    public void rejectsWhatItCannotRead() {
        for (String bad : new String[]{"1 +", "(1", "1)", "'open", "a # b"}) {
            try {
                ExpressionParser.create(bad);
                fail(bad);
            } catch (b_2 expected) {
                assertEquals(bad, expected.getMessage());
            }
        }
    }
}
