/*
 * Declares one callback that receives an ad request payload.
 */
package app.ad.listener;

import app.json.model.JsonPayload;

/**
 * 广告请求回调接口
 */
public interface AdCallback {
    void onResult(JsonPayload payload);
}
