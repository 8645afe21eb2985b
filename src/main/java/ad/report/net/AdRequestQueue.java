/*
 * Runs ad requests on MainThreadRunner's cached thread pool, with no more than ten in flight and
 * the rest kept in a first-in, first-out pending deque. The deques are changed only inside the
 * synchronized enqueue and onRequestDone, so both use the queue's own lock. Each worker asks a
 * receiver for the payload, then passes either the parsed ad list or an AdErrorInfo to the
 * payload's config callbacks. It then always calls onRequestDone, which frees the slot and starts
 * the oldest waiting payload.
 */
package ad.report.net;

import app.net.http.ApiResult;
import app.json.model.JsonArrayWrapper;
import app.json.model.JsonPayload;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.SdkContext;
import ad.error.model.AdErrorInfo;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {
    public final Deque<JsonPayload> pendingRequests = new ArrayDeque();
    public final Deque<JsonPayload> activeRequests = new ArrayDeque();

    public synchronized void enqueue(JsonPayload jsonPayload) {
        // at most 10 requests run at once; the rest wait until one finishes
        if (this.activeRequests.size() < 10) {
            this.activeRequests.add(jsonPayload);
            execute(jsonPayload);
        } else {
            this.pendingRequests.add(jsonPayload);
        }
    }

    /**
     * Submits the network work without touching either deque, so the caller must already have put
     * the payload in activeRequests.
     */
    public final void execute(final JsonPayload jsonPayload) {
        MainThreadRunner.cachedThreadPool.execute(new Runnable() {
            public void run() {

                ApiResult<JsonArrayWrapper> result;
                try {
                    try {
                        result = ReceiverFactory.createReceiver().request(SdkContext.getContext(), jsonPayload);
                        // A null result, an unsuccessful one, or one whose data is not valid is
                        // all reported through onError.
                        if (result == null || !result.isSuccess() || !result.getData().isValid()) {
                            AdErrorInfo error = new AdErrorInfo();
                            // With a null result, the error keeps AdErrorInfo's default code and
                            // message.
                            if (result != null) {
                                // A server code of 0 counts as no server code, so the transport
                                // error value is used. For example, data with code 0 reports
                                // result.getError().value(), while data with code 5 reports 5 and
                                // its message.
                                if (result.getData() == null || result.getData().getErrorCode() == 0) {
                                    error.setErrorCode(result.getError().value());
                                } else {
                                    error.setErrorCode(result.getData().getErrorCode());
                                    error.setErrorMessage(result.getData().getErrorMessage());
                                }
                            }
                            LogUtils.error(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 212) + error.getErrorCode());
                            jsonPayload.config.onError(error);
                        } else {
                            List<BaseAdInfo> ads = parseAds(result.getData());
                            jsonPayload.config.onAdsLoaded(ads);
                            // Returning here still runs the finally block, so a successful request
                            // also releases its slot.
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception from the request or parsing becomes an error carrying only
                        // a message, not a code.
                        AdErrorInfo error = new AdErrorInfo();
                        error.setErrorMessage(StringDecoder.decode(new byte[]{}, 105));
                        jsonPayload.config.onError(error);
                        LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 150), e);
                    }
                } finally {
                    // Without this, a slot would stay taken and the pending requests behind it
                    // would never start.
                    AdRequestQueue.this.onRequestDone(jsonPayload);
                }
            }
        });
    }

    public final synchronized void onRequestDone(JsonPayload jsonPayload) {
        this.activeRequests.remove(jsonPayload);
        // start the next waiting request, if any
        if (this.pendingRequests.size() > 0) {
            // poll takes the head, which is the oldest payload, because enqueue appends at the
            // tail.
            JsonPayload next = this.pendingRequests.poll();
            this.activeRequests.add(next);
            // This is called while holding the lock, but it only submits a task, so the lock is
            // released at once.
            execute(next);
        }
    }

    public final void applyRefreshConfig(JSONObject jsonObject, BaseAdInfo baseAdInfo) {
        if (jsonObject != null && baseAdInfo != null) {
            try {
                // optLong and optInt give 0 when a key is missing, so such ads get a refresh
                // interval and circulation count of 0.
                long refreshInterval = jsonObject.optLong(StringDecoder.decode(new byte[]{}, 178));
                int circulationMaxTime = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 39));
                baseAdInfo.setRefreshInterval(refreshInterval);
                baseAdInfo.setCirculationMaxTime(circulationMaxTime);
            } catch (Exception e) {
                LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 42), e);
            }
        }
    }

    /**
     * Returns an empty list for a null or invalid response. Items that throw JSONException are
     * skipped, so the list can be shorter than items. Every ad gets the same refresh settings from
     * the shared data object.
     */
    public final List<BaseAdInfo> parseAds(JsonArrayWrapper response) {
        ArrayList ads = new ArrayList();
        if (response != null && response.isValid()) {
            JSONArray items = response.getItems();
            JSONObject data = response.getData();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject item = items.getJSONObject(i);
                    BaseAdInfo baseAdInfo = GsonHolder.b().fromJson(item.toString(), BaseAdInfo.class);
                    applyRefreshConfig(data, baseAdInfo);
                    ads.add(baseAdInfo);
                } catch (JSONException e) {
                    LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 193), e);
                }
            }
        }
        return ads;
    }
}
