/*
 * Data holder for one tracking event, with an id, tag, label, numeric value and descriptors of
 * types b_2, c and a_2. The constructor sets every field and the getters read them back. The
 * fields are public, so they can also be changed directly after construction.
 */
package ad.request.params;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b_2;
import com.bytedance.a.a.c;

public class TrackEvent {

    public long id;
    public String tag;
    public String label;
    public b_2 type;
    public c source;
    public a_2 action;
    public long value;

    /**
     * TrackEventBuilder.build passes its arguments in this same order, with label before type.
     */
    public TrackEvent(long id, String tag, String label, b_2 type, c source,
                      a_2 action, long value) {
        this.id = id;
        this.tag = tag;
        this.label = label;
        this.type = type;
        this.source = source;
        this.action = action;
        this.value = value;
    }

    public b_2 getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public long getId() {
        return id;
    }

    public a_2 getAction() {
        return action;
    }

    public long getValue() {
        return value;
    }

    public c getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

}
