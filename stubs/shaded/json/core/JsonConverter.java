// Stand-in for a repackaged Gson's converter (shaded.json.core): hands on to Gson.
package shaded.json.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonConverter {
    public final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
