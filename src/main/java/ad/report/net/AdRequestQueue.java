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

    public final void execute(final JsonPayload jsonPayload) {
        MainThreadRunner.cachedThreadPool.execute(new Runnable() {
            public void run() {

                ApiResult<JsonArrayWrapper> result;
                try {
                    try {
                        result = ReceiverFactory.createReceiver().request(SdkContext.getContext(), jsonPayload);
                        if (result == null || !result.isSuccess() || !result.getData().isValid()) {
                            AdErrorInfo adErrorInfo = new AdErrorInfo();
                            if (result != null) {
                                if (result.getData() == null || result.getData().getErrorCode() == 0) {
                                    adErrorInfo.setErrorCode(result.getError().value());
                                } else {
                                    adErrorInfo.setErrorCode(result.getData().getErrorCode());
                                    adErrorInfo.setErrorMessage(result.getData().getErrorMessage());
                                }
                            }
                            LogUtils.error(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 212) + adErrorInfo.getErrorCode());
                            jsonPayload.config.onError(adErrorInfo);
                        } else {
                            List<BaseAdInfo> ads = parseAds(result.getData());
                            jsonPayload.config.onAdsLoaded(ads);
                            return;
                        }
                    } catch (Exception e) {
                        AdErrorInfo adErrorInfo2 = new AdErrorInfo();
                        adErrorInfo2.setErrorMessage(StringDecoder.decode(new byte[]{}, 105));
                        jsonPayload.config.onError(adErrorInfo2);
                        LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 150), e);
                    }
                } finally {
                    AdRequestQueue.this.onRequestDone(jsonPayload);
                }
            }
        });
    }

    public final synchronized void onRequestDone(JsonPayload jsonPayload) {
        this.activeRequests.remove(jsonPayload);
        // start the next waiting request, if any
        if (this.pendingRequests.size() > 0) {
            JsonPayload poll = this.pendingRequests.poll();
            this.activeRequests.add(poll);
            execute(poll);
        }
    }

    public final void applyRefreshConfig(JSONObject jsonObject, BaseAdInfo baseAdInfo) {
        if (jsonObject != null && baseAdInfo != null) {
            try {
                long optLong = jsonObject.optLong(StringDecoder.decode(new byte[]{}, 178));
                int optInt = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 39));
                baseAdInfo.setRefreshInterval(optLong);
                baseAdInfo.setCirculationMaxTime(optInt);
            } catch (Exception e) {
                LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 42), e);
            }
        }
    }

    public final List<BaseAdInfo> parseAds(JsonArrayWrapper response) {
        ArrayList arrayList = new ArrayList();
        if (response != null && response.isValid()) {
            JSONArray items = response.getItems();
            JSONObject data = response.getData();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject jsonObject = items.getJSONObject(i);
                    BaseAdInfo baseAdInfo = GsonHolder.b().fromJson(jsonObject.toString(), BaseAdInfo.class);
                    applyRefreshConfig(data, baseAdInfo);
                    arrayList.add(baseAdInfo);
                } catch (JSONException e) {
                    LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 193), e);
                }
            }
        }
        return arrayList;
    }
}
