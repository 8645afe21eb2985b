package ad.report.core.sdk.internal.util.info;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.ipc.bind.BannerAdManager;

// Everything the device-info collectors know about this device, in one object.
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static JSONObject collect(Context context) {
        JSONObject all = BannerAdManager.collectBasicInfo(context);
        JSONObject details = BannerAdManager.collectDeviceDetails(context);
        try {
            for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, details.get(key));
            }
        } catch (JSONException e) {
            // the fields gathered so far are returned
        }
        return all;
    }
}
