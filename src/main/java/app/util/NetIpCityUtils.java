/*
 * Fetches an IP address and a city asynchronously through the shared HTTP client and caches them
 * in one lazily created instance. fetchIpInfo only starts the request. getIp and getCity return
 * empty strings until a response has been parsed, and keep earlier values when a later response is
 * empty or malformed.
 */
package app.util;

import android.text.TextUtils;

import org.json.JSONObject;

import app.http.client.HttpClientManager;
import app.http.client.HttpHelper;
import app.http.client.HttpResponse;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NetIpCityUtils {

    public static String TAG = "NetIpCityUtils";

    public static NetIpCityUtils instance;
    public String ip = "";
    public String city = "";

    public static NetIpCityUtils getInstance() {
        if (instance == null) {
            instance = new NetIpCityUtils();
        }
        return instance;
    }

    public NetIpCityUtils() {
    }


    public void fetchIpInfo() {
        // The callback writes this instance's fields, so reads made before it runs see the old
        // values.
        HttpClientManager.getInstance().requestAsync( StringDecoder2.decode( new byte[]{}, 241), null, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getMessage())) {
                    try {
                        JSONObject jsonObj = new JSONObject(response.getMessage());
                        JSONObject inner = jsonObj.getJSONObject( StringDecoder.decodeString( new byte[]{}, 120));
                        // The IP comes from a nested object, while the city is read from the top
                        // level. optString gives an empty string for a missing key, but a missing
                        // nested object throws and is logged.
                        ip = inner.optString( StringDecoder.decodeString( new byte[]{}, 14));
                        city = jsonObj.optString( StringDecoder.decodeString( new byte[]{}, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.logDebug(TAG, StringDecoder.decodeString( new byte[]{}, 128) + e.getMessage());
                    }
                } else {
                    DebugLog.printDebug(TAG,  StringDecoder.decodeString( new byte[]{}, 29));
                }
            }
        },  StringDecoder2.decode( new byte[]{}, 58));
    }

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return city;
    }
}
