/*
 * Fluent builder for TrackEvent: each setter stores one field and returns this so calls can chain,
 * and build copies the current values into a new event. Unset fields keep their defaults: zero for
 * numbers, empty strings, NO_VALUE for type and source, and CLICK for action.
 */
package ad.request.params;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b_2;
import com.bytedance.a.a.c;

public class TrackEventBuilder {

    public long id = 0L;
    public String tag = "";
    public String label = "";
    public b_2 type = b_2.NO_VALUE;
    public c source = c.NO_VALUE;
    public a_2 action = a_2.CLICK;
    public long value = 0L;

    public TrackEventBuilder setSource(c source) {
        this.source = source;
        return this;
    }

    public TrackEventBuilder setType(b_2 type) {
        this.type = type;
        return this;
    }

    public TrackEventBuilder setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * The builder can be reused; later setter calls don't change events already built, since the
     * field values are passed into the constructor.
     */
    public TrackEvent build() {
        return new TrackEvent(id, tag, label, type, source, action, value);
    }

    public TrackEventBuilder setValue(long value) {
        this.value = value;
        return this;
    }

    public TrackEventBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public TrackEventBuilder setAction(a_2 action) {
        this.action = action;
        return this;
    }

    public TrackEventBuilder setLabel(String label) {
        this.label = label;
        return this;
    }
}
