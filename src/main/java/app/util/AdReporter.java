package app.util;

import android.content.Context;

import java.util.HashMap;

import com.c.zte.AnalyticsSdk;

// Ad events with their parameters, handed to the app's analytics.
public final class AdReporter {
    private AdReporter() {
    }

    public static void report(Context context, String event, HashMap<String, String> params) {
        AnalyticsSdk.getInstance().event(context, event, params);
    }
}
