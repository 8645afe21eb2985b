package ad.report.net;

import android.content.Context;

import app.json.model.JsonArrayWrapper;
import app.json.model.JsonPayload;
import app.net.http.ApiResult;

// Hands each queued ad request to an AdReportRequest.
public final class ReceiverFactory {
    public static ReceiverFactory createReceiver() {
        return new ReceiverFactory();
    }

    // The ad server's address is not in the code, so the request ends at ApiRequest's url check.
    public ApiResult<JsonArrayWrapper> request(Context context, JsonPayload payload) {
        return new AdReportRequest("").start(context, payload);
    }
}
