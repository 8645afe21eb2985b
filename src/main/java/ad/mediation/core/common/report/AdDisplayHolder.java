package ad.mediation.core.common.report;

import app.util.AdReporter;

// Where the mediation config loader reports its steps.
public final class AdDisplayHolder {
    public static final AdReporter reporter = new AdReporter();

    private AdDisplayHolder() {
    }
}
