/*
 * An immutable page-event record of four strings, created only through its nested Builder because
 * the constructor is package-private. The Builder setters return the builder so calls chain, and
 * any field left unset stays null. build copies the current values, so one builder can be changed
 * and built again without affecting beans already built.
 */
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageId;
    public final String curpageEventName;
    public final String curpageEventId;

    OneTrackEventBean(Builder builder) {
        curpageName = builder.curpageName;
        curpageId = builder.curpageId;
        curpageEventName = builder.curpageEventName;
        curpageEventId = builder.curpageEventId;
    }

    @Override
    public String toString() {
        // Unset fields print as null, for example page=home id=null event=null eventId=null.
        return "page=" + curpageName + " id=" + curpageId + " event=" + curpageEventName + " eventId=" + curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String v) {
            curpageName = v;
            return this;
        }

        public Builder curpageId(String v) {
            curpageId = v;
            return this;
        }

        public Builder curpageEventName(String v) {
            curpageEventName = v;
            return this;
        }

        public Builder curpageEventId(String v) {
            curpageEventId = v;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
