/*
 * Parses a response whose useful content is an array and an object stored under fixed keys. The
 * parseExtra override keeps the whole object in rawJson, the array in items and the object in
 * data. getItems returns the array only when both the base class success check and isValid pass.
 * getData returns the object with no such check.
 */
package app.json.model;

import app.strings.StringDecoder2;
import app.strings.ByteStringDecoder;

import app.net.http.BaseResponse;
import app.device.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制JSON Array包装器
 */
public class JsonArrayWrapper extends BaseResponse {
    public JSONObject data;
    public JSONObject rawJson;
    public JSONArray items;

    public JsonArrayWrapper(String jsonStr) throws JSONException {
        super(jsonStr);
    }

    public static JsonArrayWrapper parse(String json) throws JSONException {
        return new JsonArrayWrapper(json);
    }

    @Override
    public boolean isValid() {
        // A missing array and an empty one are both treated as invalid. For example, a response
        // holding [] gives length 0, so this returns false.
        return items != null && items.length() > 0;
    }

    public JSONArray getItems() {
        // Gives null instead of an empty array for failed or empty responses, so callers must
        // null-check the result.
        if (!isSuccess() || !isValid()) {
            return null;
        }
        return items;
    }

    @Override
    public void parseExtra(JSONObject json) {
        try {
            rawJson = json;
            String stringKey = StringDecoder2.decode(new byte[]{}, 181);
            rawJson.optString(stringKey);
            String itemsKey = ByteStringDecoder.decode(new byte[]{}, 184);
            // optJSONArray returns null when the key is absent or does not hold an array, which
            // leaves isValid false.
            items = rawJson.optJSONArray(itemsKey);
            String objKey = StringDecoder2.decode(new byte[]{}, 202);
            data = rawJson.optJSONObject(objKey);
            
            byte[] keyBytes = {55, 52, 55, 116, 104, 101, 67, 104, 48, 113, 72, 69, 115, 77, 77, 61, 10};
            String arrayKey = ByteStringDecoder.decode(keyBytes, 140);
            rawJson.optJSONArray(arrayKey);
        } catch (Exception e) {
            String tag = ByteStringDecoder.decode(new byte[]{}, 175);
            String msg = ByteStringDecoder.decode(new byte[]{}, 46);
            LogUtils.errorWithError(tag, msg, e);
        }
    }

    public JSONObject getData() {
        return data;
    }
}
