/*
 * Backs a key-value storage interface with private SharedPreferences and builds request parameters
 * from the app id, the package name and device info. Writes and removals use an editor committed
 * with apply(), so they finish in the background and report no failure. Reads return null for a
 * missing key. The methods that consult the patch proxy first return its result whenever that
 * result is marked supported, and skip their own work.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

/**
 * Prefs实现的数据存储容器
 */
public class PrefsStore implements com.xiaomi.gamecenter.sdk.robust.c {
    /**
     * Sent as one of the request parameters built by c().
     */
    public final String appId;
    public final Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrefsStore(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    @Override
    public String a() {
        PatchProxyResult patchProxyResult =
                PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 220, new Class[] {},
                        String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Returns one of two fixed strings, chosen by whether debug mode is on.
        return DebugUtils.isDebug()
                ? StringDecoder.decode(new byte[] {}, 192)
                : StringDecoder2.decode(new byte[] {}, 237);
    }

    @Override
    public void a(String key, String value) {
        if (PatchProxy
                .proxy(new Object[] { key, value }, this, changeQuickRedirect, false, 222,
                        new Class[] { String.class, String.class }, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences(
                        StringDecoder.decode(new byte[] {}, 183), Context.MODE_PRIVATE)
                        .edit();
        // Under SharedPreferences rules, a null value acts like removing the key.
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void a(String key) {
        if (PatchProxy
                .proxy(new Object[] { key }, this, changeQuickRedirect, false, 223,
                        new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences(
                        StringDecoder.decode(new byte[] {}, 155), Context.MODE_PRIVATE)
                        .edit();
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.apply();
    }

    @Override
    public String b(String key) {
        PatchProxyResult patchProxyResult =
                PatchProxy.proxy(new Object[] { key }, this, changeQuickRedirect, false, 224,
                        new Class[] { String.class }, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // A missing key yields null, which is the default passed to getString.
        return context
                .getSharedPreferences(
                        StringDecoder2.decode(new byte[] {}, 85), Context.MODE_PRIVATE)
                .getString(key, null);
    }

    @Override
    public String b() {
        // Unlike the getters above, this one does not go through the patch proxy.
        return StringDecoder.decode(new byte[] {}, 176);
    }

    @Override
    public HashMap<String, String> c() {
        PatchProxyResult patchProxyResult =
                PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 221, new Class[] {},
                        HashMap.class);
        if (patchProxyResult.isSupported) {
            return (HashMap<String, String>) patchProxyResult.result;
        }
        // Eight entries are put: b(), the app id, the package name, the channel id, the static
        // device key, uuid and user token, and the SDK level. HashMap accepts null values, so an
        // unset device field is stored as null.
        HashMap<String, String> params = new HashMap<String, String>(8);
        params.put(StringDecoder2.decode(new byte[] {}, 207), b());
        params.put(StringDecoder2.decode(new byte[] {}, 164), appId);
        params.put(StringDecoder2.decode(new byte[] {}, 81),
                context.getPackageName());
        params.put(StringDecoder.decode(new byte[] {}, 214),
                DeviceInfo.getChannelId(context));
        params.put(StringDecoder.decode(new byte[] {}, 216), DeviceInfo.deviceKey);
        params.put(StringDecoder.decode(new byte[] {}, 76), DeviceInfo.uuid);
        params.put(
                StringDecoder2.decode(new byte[] {}, 33),
                DeviceInfo.userToken);
        // Concatenating with the empty string gives the decimal text, for example level 33 becomes
        // "33".
        params.put(
                StringDecoder2.decode(new byte[] {}, 178),
                Build.VERSION.SDK_INT + "");
        return params;
    }

    @Override
    public String d() {
        // No value is supplied for this interface method; callers always get null.
        return null;
    }
}
