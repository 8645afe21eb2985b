/*
 * Holds a set of options built through the nested Builder: callers chain setters on a Builder,
 * then build() passes it to the constructor, which copies each field using the Builder's static
 * accessors. Later changes to the Builder do not reach an Options already built, and only summary
 * and label keep setters here, though every field is public.
 */
package app.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Options {
    public int level = -1;
    public boolean enabled = false;
    public String label, title;
    public String summary;
    /**
     * Reads every field from the builder argument, so a null builder throws NullPointerException
     * at the first accessor call.
     */
    public Options(Builder builder) {
        this.level = Builder.getLevel(builder);
        this.title = Builder.getTitle(builder);
        this.enabled = Builder.isEnabled(builder);
        this.label = Builder.getLabel(builder);
        // Builder has no summary setter, so this stays null unless the Builder's public summary
        // field was assigned directly.
        this.summary = Builder.getSummary(builder);
    }
    public int getLevel() {
        return level;
    }
    public String getLabel() {
        return label;
    }
    public String getTitle() {
        return title;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    /**
     * Returns the enabled flag from Builder.setEnabled, false by default.
     */
    public boolean isPaid() {
        return enabled;
    }
    public String getSummary() {
        return summary;
    }
    @Override
    public String toString() {
        // Joins decoded text fragments with the current field values; a null field shows as the
        // text null.
        return StringDecoder2.decode(new byte[]{}, 236)
                + level + StringDecoder2.decode(new byte[]{}, 92)
                + title + '\'' + StringDecoder2.decode(new byte[]{}, 224)
                + enabled + StringDecoder.decode(new byte[]{}, 182)
                + label + '\'' + StringDecoder.decode(new byte[]{}, 7)
                + summary + '\'' +
                '}';
    }
    public static class Builder {
        /**
         * Stays -1 unless setLevel is called, and build passes it through unchanged.
         */
        public int level = -1;
        public boolean enabled = false;
        public String label, title;
        public String summary;
        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }
        public static int getLevel(Builder builder) {
            return builder.level;
        }
        public static String getSummary(Builder builder) {
            return builder.summary;
        }
        public static String getLabel(Builder builder) {
            return builder.label;
        }
        public static String getTitle(Builder builder) {
            return builder.title;
        }
        /**
         * Each call makes a new Options from the current values, so one Builder can produce
         * several instances.
         */
        public Options build() {
            return new Options(this);
        }
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
