package sdk.bridge.runtime;

/**
 * Immutable set of options built by {@link Builder}.
 */
public final class SdkInitBuilder {
    public final boolean debugMode;
    public final boolean pushEnabled;

    /** Captures only the debug and push flags; the other builder flags are read but not kept. */
    public SdkInitBuilder(Builder builder) {
        this.debugMode = Builder.isDebugMode(builder);
        boolean networkEnabled = Builder.isNetworkEnabled(builder);
        boolean crashReporting = Builder.isCrashReporting(builder);
        boolean analyticsEnabled = Builder.isAnalyticsEnabled(builder);
        boolean statsEnabled = Builder.isStatsEnabled(builder);
        this.pushEnabled = Builder.isPushEnabled(builder);
    }

    /** Returns whether the push flag is set. */
    public boolean isPushEnabled() {
        return this.pushEnabled;
    }

    /** Returns whether the debug flag is set. */
    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * Mutable builder for {@link SdkInitBuilder}.
     */
    public static final class Builder {
        public boolean analyticsEnabled = true;
        public boolean crashReporting = true;
        public boolean debugMode = false;
        public boolean networkEnabled = true;
        public boolean pushEnabled = true;
        public boolean statsEnabled = true;

        public static boolean isAnalyticsEnabled(Builder builder) {
            return builder.analyticsEnabled;
        }

        public static boolean isCrashReporting(Builder builder) {
            return builder.crashReporting;
        }

        public static boolean isDebugMode(Builder builder) {
            return builder.debugMode;
        }

        public static boolean isNetworkEnabled(Builder builder) {
            return builder.networkEnabled;
        }

        public static boolean isPushEnabled(Builder builder) {
            return builder.pushEnabled;
        }

        public static boolean isStatsEnabled(Builder builder) {
            return builder.statsEnabled;
        }

        /** Finalizes the configuration into an immutable options object. */
        public SdkInitBuilder build() {
            return new SdkInitBuilder(this);
        }

        /** Sets the debug flag. */
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /** Clears the stats flag. */
        public Builder disableStats() {
            this.statsEnabled = false;
            return this;
        }

        /** Clears the network flag. */
        public Builder disableNetwork() {
            this.networkEnabled = false;
            return this;
        }
    }
}
