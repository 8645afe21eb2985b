/*
 * Copies a TrackEvent's fields into a caller-supplied string map under encoded keys, then turns
 * that map into a JSONObject.
 */
package ad.request.params;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Map;

import org.json.JSONObject;

public class EventJsonBuilder {

    /**
     * Writes into t in place, so the caller's map changes and any entries it already held also end
     * up in the JSON; numbers become strings through concatenation with "".
     */
    public static JSONObject buildJson(TrackEvent event, Map<String, String> t) {
        t.put(StringDecoder.decode(new byte[]{}, 141), event.getId() + "");
        t.put(StringDecoder.decode(new byte[]{}, 183), event.getTag());
        t.put(StringDecoder.decode(new byte[]{}, 73), event.getType().a());
        t.put(StringDecoder.decode(new byte[]{}, 163), event.getSource().a());
        t.put(StringDecoder.decode(new byte[]{}, 208), event.getAction().a());
        t.put(StringDecoder2.decode(new byte[]{}, 133), event.getLabel());
        t.put(StringDecoder.decode(new byte[]{}, 59), event.getValue() + "");
        // This entry's value is a fixed encoded string, not a field of the event.
        t.put(StringDecoder.decode(new byte[]{}, 187),  StringDecoder2.decode(new byte[]{}, 149));
        return mapToJson(t);
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
