/*
 * Accepts ad request payloads and passes them to a request queue after checking the network.
 * getInstance lazily builds one shared instance and returns it typed as the callback interface.
 * That instance owns the single queue in helper. onResult logs the call and, with no usable
 * connection, reports an error to the payload's own listener instead of queueing. When neither
 * Wi-Fi nor 4G is allowed it only logs a warning and still queues the payload.
 */
package app.ad.listener;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.error.model.AdErrorInfo;
import ad.report.net.AdRequestQueue;
import app.device.util.LogUtils;
import app.device.util.SdkContext;
import app.json.model.JsonPayload;
import net.NetworkUtils;
import app.strings.StringDecoder2;
import app.strings.ByteStringDecoder;

/**
 * 广告加载请求队列代理类
 */
public class AdRequester implements AdCallback {
    public AdRequestQueue helper = new AdRequestQueue();
    public static AdRequester instance;

    /**
     * The second null check inside the lock stops a caller that waited on the lock from building
     * another instance.
     */
    public static AdCallback getInstance() {
        if (instance == null) {
            synchronized (AdRequester.class) {
                if (instance == null) {
                    instance = new AdRequester();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(JsonPayload requestInfo) {
        String tag = StringDecoder2.decode(new byte[]{}, 148);
        String msg = ByteStringDecoder.decode(new byte[]{}, 0);
        LogUtils.info(tag, msg);
        try {
            Context context = SdkContext.getContext();
            // Without a connection the request is dropped and the error goes to
            // requestInfo.config. A null config throws here and ends in the catch below.
            if (!NetworkUtils.checkNetState(context)) {
                String netTag = ByteStringDecoder.decode(new byte[]{}, 45);
                String netMsg = StringDecoder2.decode(new byte[]{}, 135);
                LogUtils.error(netTag, netMsg);
                AdErrorInfo errorInfo = new AdErrorInfo();
                String errorMsg = StringDecoder2.decode(new byte[]{}, 206);
                errorInfo.setErrorMessage(errorMsg);
                requestInfo.config.onError(errorInfo);
                return;
            }
            // 4G is checked only when Wi-Fi is not allowed. Failing both does not block the
            // request; it just logs a warning.
            boolean wifiCheck = NetworkUtils.isNetworkAllowed(context, AdNetType.NETWORK_WIFI.value());
            boolean checkNetwork = wifiCheck
                    || NetworkUtils.isNetworkAllowed(context, AdNetType.NETWORK_4G.value());
            if (!checkNetwork) {
                String warnTag = ByteStringDecoder.decode(new byte[]{}, 180);
                String warnMsg = StringDecoder2.decode(new byte[]{}, 209);
                LogUtils.warn(warnTag, warnMsg);
            }
            String netStateTag = StringDecoder2.decode(new byte[]{}, 1);
            String netStateMsg = ByteStringDecoder.decode(new byte[]{}, 81);
            LogUtils.info(netStateTag, netStateMsg);
            // Reached only after the connectivity check passes. From here the queue handles the
            // payload.
            helper.enqueue(requestInfo);
        } catch (Exception e) {
            String exTag = ByteStringDecoder.decode(new byte[]{}, 173);
            String exMsg = ByteStringDecoder.decode(new byte[]{}, 183);
            LogUtils.errorWithError(exTag, exMsg, e);
        }
    }
}
