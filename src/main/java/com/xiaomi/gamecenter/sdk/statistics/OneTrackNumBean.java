/*
 * An immutable counter record for statistics, created through the chained nested Builder. An unset
 * num is 0 and unset strings are null.
 */
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    public final int num;
    public final String step;
    public final String eventType;
    public final String exStack;

    OneTrackNumBean(Builder builder) {
        num = builder.num;
        step = builder.step;
        eventType = builder.eventType;
        exStack = builder.exStack;
    }

    @Override
    public String toString() {
        // The stack part is added only when exStack is set. For example, num=3 with step login and
        // type fail prints with no stack suffix.
        return "num=" + num + " step=" + step + " type=" + eventType + (exStack == null ? "" : " stack=" + exStack);
    }

    public static class Builder {
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
