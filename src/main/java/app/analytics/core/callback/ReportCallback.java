/*
 * Callback receiving a code, event name, extra text and metadata per report.
 */
package app.analytics.core.callback;

import java.util.HashMap;

public interface ReportCallback {

    public void onReport(int code, String eventName, String ext, HashMap<String, Object> metaData);
}
