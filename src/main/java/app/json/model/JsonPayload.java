/*
 * Carries one ad request: either a prepared JSON object, or a plain value with a version. It also
 * holds the listener that receives load errors.
 */
package app.json.model;

import app.strings.StringDecoder2;
import app.strings.ByteStringDecoder;

import ad.report.net.AdLoadListener;
import app.device.util.LogUtils;

import org.json.JSONObject;

/**
 * 广告请求数据载体类
 */
public class JsonPayload {
    public JSONObject json;
    public String value;
    public int version = 1;
    public AdLoadListener config;

    @Override
    public String toString() {
        // A supplied json object takes precedence. value and version are serialized only when json
        // is null.
        if (json != null) {
            return json.toString();
        }
        try {
            JSONObject wrapper = new JSONObject();
            String valueKey = ByteStringDecoder.decode(new byte[]{}, 129);
            // With org.json, putting a null value removes the key, so a null value is left out of
            // the output.
            wrapper.put(valueKey, value);
            String versionKey = StringDecoder2.decode(new byte[]{}, 226);
            wrapper.put(versionKey, version);
            return wrapper.toString();
        } catch (Exception e) {
            String tag = ByteStringDecoder.decode(new byte[]{}, 162);
            String msg = StringDecoder2.decode(new byte[]{}, 5);
            LogUtils.errorWithError(tag, msg, e);
        }
        // Reached only when building the wrapper throws, so toString can return null.
        return null;
    }
}
