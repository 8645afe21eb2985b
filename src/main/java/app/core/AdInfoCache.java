package app.core;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

// The ads handed to the SDK's activities, by ad id (the Intent carries the id).
public final class AdInfoCache {
    private static final ConcurrentHashMap<Long, BaseAdInfo> ADS = new ConcurrentHashMap<>();

    private AdInfoCache() {
    }

    public static void put(long id, BaseAdInfo adInfo) {
        ADS.put(id, adInfo);
    }

    public static BaseAdInfo get(long id) {
        return ADS.get(id);
    }

    public static void remove(long id) {
        ADS.remove(id);
    }
}
