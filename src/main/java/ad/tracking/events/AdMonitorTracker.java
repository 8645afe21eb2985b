/*
 * Tracks ad events on a background thread and attaches the ad's monitor URLs for that event to the
 * analytics action. trackEventWithParams builds the action through the base class, then asks
 * addMonitorUrls for the URL list matching the event. It sends the action, then reports the event
 * name to the event-tracking manager singleton, with that list as extra data. Only for clicks,
 * each URL first goes through rewriteUrl. That method reads a JSON object from a query parameter,
 * replaces each non-empty value with a dp measurement chosen by a marker inside it, and writes the
 * object back URL-encoded.
 */
package ad.tracking.events;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.onetrack.context.Event;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.device.util.LogUtils;
import app.device.util.ThreadPools;
import device.identity.DeviceInfo;
import net.UrlUtils;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdMonitorTracker<T extends BaseAdInfo> extends AdTrackerBase {

    public AdMonitorTracker(Context context, String actionName) {
        super(context, actionName);
    }

    // Replaces the values of the JSON map held in a query parameter with dp values from the track params
    public final String rewriteUrl(String url, AdTrackParams trackParams) {
        Map<String, String> map = null;
        String query = null;
        // Any parse failure leaves query null, so the URL is returned unchanged just below.
        try {
            query = Uri.parse(url).getQueryParameter(StringDecoder2.decode(new byte[]{}, 243));
        } catch (Exception ex) {
        }
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        try {
            // Parsing into a LinkedHashMap keeps the JSON's key order for the rebuilt object.
            // Malformed JSON leaves map null, and the URL is then returned as is.
            map = new Gson().fromJson(query, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception ex) {
        }
        if (map == null) {
            return url;
        }
        Map<String, String> map2 = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key or value are dropped from the rebuilt map rather than
            // copied through.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // -999 stays when no marker matches, so such an entry is written back as the
                // string "-999". The markers are tested in this fixed order and the first match
                // wins, so a value containing two markers takes the earlier one.
                int resultNumber = -999;
                if (value.contains(ByteStringDecoder.decode(new byte[]{}, 199))) {
                    // trackParams is read without a null check; rewriteUrls only calls this method
                    // after checking that the params are non-null.
                    resultNumber = DeviceInfo.pxToDp(appContext, trackParams.height);
                } else if (value.contains(ByteStringDecoder.decode(new byte[]{}, 118))) {
                    resultNumber = DeviceInfo.pxToDp(appContext, trackParams.upY);
                } else if (value.contains(StringDecoder2.decode(new byte[]{}, 39))) {
                    resultNumber = DeviceInfo.pxToDp(appContext, trackParams.width);
                } else if (value.contains(StringDecoder2.decode(new byte[]{}, 89))) {
                    resultNumber = DeviceInfo.pxToDp(appContext, trackParams.touchY);
                } else if (value.contains(ByteStringDecoder.decode(new byte[]{}, 176))) {
                    resultNumber = DeviceInfo.pxToDp(appContext, trackParams.upX);
                } else if (value.contains(ByteStringDecoder.decode(new byte[]{}, 115))) {
                    resultNumber = DeviceInfo.pxToDp(appContext, trackParams.touchX);
                } else if (value.contains(ByteStringDecoder.decode(new byte[]{}, 186))) {
                    resultNumber = DeviceInfo.pxToDp(appContext, trackParams.downY);
                } else if (value.contains(ByteStringDecoder.decode(new byte[]{}, 252))) {
                    resultNumber = DeviceInfo.pxToDp(appContext, trackParams.downX);
                }
                String resultStr = String.valueOf(resultNumber);
                map2.put(key, resultStr);
            }
        }
        // If JSON serialization or URL encoding throws, encodedValue stays empty and the empty
        // string is still written into the parameter.
        String encodedValue = "";
        try {
            encodedValue = URLEncoder.encode(GsonHolder.b().toJson(map2), StringDecoder2.decode(new byte[]{}, 140));
        } catch (Exception ex2) {
        }
        url = UrlUtils.replaceParamValue(url, StringDecoder2.decode(new byte[]{}, 7), encodedValue);
        return url;
    }


    /**
     * No touch data is passed, so rewriteUrls returns null for clicks and a CLICK sent this way
     * carries no monitor URLs.
     */
    public void trackEvent(AdEvent adEvent, T adInfo) {
        trackEventWithParams(adEvent, adInfo, null);
    }

    public void trackEventWithParams(final AdEvent adEvent, final T adInfo, final AdTrackParams trackParams) {
        // The call returns before anything is sent. adEvent must be non-null because both
        // buildAction and run() call adEvent.name().
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final AdAction adAction = buildAction(actionName, adEvent, trackParams, adInfo != null ? adInfo.getAdPassBack() : null);
                // This must run before track2 so the monitor URLs are already on the action when
                // it is sent.
                List<String> monitorUrls = addMonitorUrls(adAction, adEvent, trackParams, adInfo);
                track2(adAction);
                // The URL list goes under the extra key only when non-null; otherwise the event is
                // reported with null data.
                OneTrackManager.getInstance().trackEvent(adEvent.name(), monitorUrls == null ? null
                        : Collections.<String, Object>singletonMap(Event.EventKeys.KEY_EXTRA, monitorUrls));
            }
        });
    }

    /**
     * Returns null when either argument is null, which addMonitorUrls treats as no URLs. Null or
     * empty entries are skipped, so [url1, "", url2] yields two rewritten URLs.
     */
    public final List<String> rewriteUrls(AdTrackParams trackParams, List<String> urls) {
        if (trackParams != null && urls != null) {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    result.add(rewriteUrl(url, trackParams));
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Clicks get rewritten URLs, while view, video start, pause and finish use the ad's lists as
     * given. Any other event leaves the list null. A non-empty list is logged, added to the action
     * and returned; otherwise null is returned and the action is unchanged.
     */
    public List<String> addMonitorUrls(final AdAction adAction, final AdEvent adEvent, final AdTrackParams trackParams, final T adInfo) {
        if (adInfo == null) {
            return null;
        }
        List<String> monitorUrls = null;
        // key is used only to label the log message below.
        String key = "";
        if (adEvent == AdEvent.CLICK) {
            key = ByteStringDecoder.decode(new byte[]{}, 160);
            monitorUrls = rewriteUrls(trackParams, adInfo.getClickMonitorUrls());
        } else if (adEvent == AdEvent.VIEW) {
            key = StringDecoder2.decode(new byte[]{}, 106);
            monitorUrls = adInfo.getViewMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_START) {
            key = ByteStringDecoder.decode(new byte[]{}, 50);
            monitorUrls = adInfo.getPlayMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_PAUSE) {
            key = StringDecoder2.decode(new byte[]{}, 52);
            monitorUrls = adInfo.getStopMonitorUrls();
        } else if (adEvent == AdEvent.VIDEO_FINISH) {
            key = StringDecoder2.decode(new byte[]{}, 16);
            monitorUrls = adInfo.getFinishMonitorUrls();
        }
        if (monitorUrls != null && monitorUrls.size() > 0) {
            String message = ByteStringDecoder.decode(new byte[]{}, 235) + key + ByteStringDecoder.decode(new byte[]{}, 198) + GsonHolder.b().toJson(monitorUrls);
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 150), message);
            adAction.addAdMonitor(monitorUrls);
            return monitorUrls;
        }
        return null;
    }
}
