/*
 * Holds, for each ad id, the end-frame Bitmap and the reward video listener in two concurrent maps
 * behind one shared instance, which setInstallReceiver returns. removeListener clears both entries
 * for an id.
 */
package app.reward.video.loader;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.concurrent.ConcurrentHashMap;

// What the reward video screen needs of a loaded ad, by ad id: its end-frame thumbnail and the caller's listener.
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final ConcurrentHashMap<Long, Bitmap> thumbnails = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();

    public static ConfigManager setInstallReceiver() {
        return INSTANCE;
    }

    /**
     * ConcurrentHashMap rejects null values, so a null thumbnail removes the entry instead of
     * storing it.
     */
    public void putThumbnail(long id, Bitmap thumbnail) {
        if (thumbnail == null) {
            thumbnails.remove(id);
        } else {
            thumbnails.put(id, thumbnail);
        }
    }

    public Bitmap getThumbnail(long id) {
        return thumbnails.get(id);
    }

    public void putListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(id, listener);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

    /**
     * Drops the thumbnail as well, so one call frees everything kept for the id.
     */
    public void removeListener(long id) {
        listeners.remove(id);
        thumbnails.remove(id);
    }
}
