package app.quota;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.sdk.core.config.remote.ConfigProvider;

/**
 * A channel's fee table: for each fee id its amount in cents, gift id and package id, from JSON such as
 * {"3":{"amount":600,"giftId":"g3","packageId":"p3"}}.
 */
public class ConfigParser {
    public final JSONObject table;

    public ConfigParser(JSONObject table) {
        this.table = table;
    }

    /** The table in the app's packaged setting "fee_table"; empty when there is none. */
    public static ConfigParser load() {
        try {
            return new ConfigParser(new JSONObject(ConfigProvider.getInstance().getString("fee_table", "{}")));
        } catch (JSONException e) {
            return new ConfigParser(new JSONObject());
        }
    }

    public ConfigItem getItem(int id) {
        JSONObject item = table.optJSONObject(String.valueOf(id));
        return item == null ? null : new ConfigItem(item);
    }

    public boolean isEmpty() {
        Iterator<String> keys = table.keys();
        return !keys.hasNext();
    }

    @Override
    public String toString() {
        return table.toString();
    }

    public static class ConfigItem {
        public final JSONObject item;

        public ConfigItem(JSONObject item) {
            this.item = item;
        }

        public int getAmount() {
            return item.optInt("amount");
        }

        public String getGiftId() {
            return item.optString("giftId");
        }

        public String getPackageId() {
            return item.optString("packageId");
        }

        @Override
        public String toString() {
            return item.toString();
        }
    }
}
