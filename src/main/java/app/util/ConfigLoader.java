package app.util;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.StreamUtils;

// Packaged settings read from the app's assets.
public final class ConfigLoader {
    private ConfigLoader() {
    }

    // The text of one asset file; "" when there is none.
    public static String readConfig(Context context, String name) {
        try {
            byte[] bytes = StreamUtils.readBytes(context.getAssets().open(name));
            return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    // The texts of the files in one asset folder.
    public static List<String> loadConfig(Context context, String folder) throws IOException {
        List<String> configs = new ArrayList<>();
        String[] names = context.getAssets().list(folder);
        if (names != null) {
            for (String name : names) {
                configs.add(readConfig(context, folder + "/" + name));
            }
        }
        return configs;
    }
}
