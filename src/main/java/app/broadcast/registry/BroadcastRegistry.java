/*
 * Holds a string map shared by every instance and at most one broadcast receiver per instance,
 * registered on the held Context for a single action. register builds an InstallReceiver from the
 * given md5 and attaches the callback. unregister detaches the callback, unregisters the receiver
 * and clears the field so that register can run again.
 */
package app.broadcast.registry;

import android.content.Context;
import android.content.IntentFilter;

import app.device.util.LogUtils;
import app.download.manager.InstallCallback;
import app.download.manager.InstallReceiver;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.concurrent.ConcurrentHashMap;

public class BroadcastRegistry {
    /**
     * The map is static, so entries put through one instance are visible to all. ConcurrentHashMap
     * rejects null keys, so put, get or remove with a null key throws.
     */
    public static ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();
    public InstallReceiver receiver;
    public Context context;
    public BroadcastRegistry(Context context) {
        this.context = context;
    }

    public void put(String key, String urlMd5) {
        values.put(key, urlMd5);
    }

    public void register(String md5, InstallCallback callback) {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 200));
        // A second call while a receiver is held returns here, and its md5 and callback are
        // ignored.
        if (receiver != null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 119));
        receiver = new InstallReceiver(md5);
        receiver.setCallback(callback);
        context.registerReceiver(receiver, filter);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void unregister() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 86));
        // If unregisterReceiver throws, the error is logged and the receiver field stays set.
        try {
            if (receiver != null) {
                receiver.clearCallback();
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 41), e);
        }
    }
}
