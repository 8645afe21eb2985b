/*
 * Asks up to four OAID services in turn. For each, read maps the setting name to a bind action,
 * binds the service that resolves for it, waits for the binder, lets a Reader turn that binder
 * into an id, and unbinds. getOaid stops at the first id that is not empty and returns an empty
 * string when none answers. Each attempt can block the calling thread up to five seconds while
 * waiting to connect.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IDeviceIdService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidLimitService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;
import com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService;

import app.config.parser.SplashConfig;
import app.ipc.bind.BlockingServiceConnection;

import java.util.concurrent.TimeUnit;

// the vendors' OAID services, each found by the bind action of its setting (application meta-data named after its
// proxy), bound and asked for the id
public class PrimaryOaidHelper {
    private static final String TAG = Logger2.makeTag("OaidHelper");
    /**
     * How long read waits for a binder to appear on the connection's queue; on timeout that
     * attempt yields null.
     */
    private static final long BIND_TIMEOUT_MS = 5000;

    /**
     * Turns a bound binder into an id; the resolved service and the action are passed for readers
     * whose call must name them.
     */
    interface Reader {
        String read(IBinder binder, ServiceInfo service, String action);
    }

    public String getOaid(final Context context) {
        String oaid = read(context, "oaid.IOpenIdService", (binder, service, action) -> {
            IOpenIdService openId = IOpenIdService.Stub.asInterface(binder);
            // The id is read only when the service reports support; otherwise null lets the next
            // service try.
            return openId.isSupported() ? openId.getOpenId() : null;
        });
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, "oaid.IDeviceIdService", (binder, service, action) ->
                    new IDeviceIdService.Stub.Proxy(binder).getIdentifiers(context.getPackageName(), service.name, action));
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, "oaid.IOaidProvider", (binder, service, action) ->
                    new IOaidProvider.Proxy(binder).getOaid());
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, "oaid.IOaidLimitService", (binder, service, action) ->
                    new IOaidLimitService.Proxy(binder).getOaid());
        }
        return oaid == null ? "" : oaid;
    }

    // binds the service that answers the setting's action, reads through its proxy and unbinds; null when the setting
    // is not set or no service answers
    static String read(Context context, String setting, Reader reader) {
        String action = SplashConfig.getInstance().getValue(setting);
        if (action.isEmpty()) {
            return null;
        }
        Intent intent = new Intent(action);
        ResolveInfo resolved = context.getPackageManager().resolveService(intent, 0);
        if (resolved == null || resolved.serviceInfo == null) {
            return null;
        }
        ServiceInfo service = resolved.serviceInfo;
        // The intent is made explicit with the resolved package and class, because Android 5.0 and
        // later refuse to bind an implicit service intent.
        intent.setComponent(new ComponentName(service.packageName, service.name));
        BlockingServiceConnection connection = new BlockingServiceConnection();
        try {
            try {
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return null;
                }
                // Blocks the current thread up to BIND_TIMEOUT_MS; a null binder after the timeout
                // falls through to return null.
                IBinder binder = connection.binderQueue.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (binder != null) {
                    return reader.read(binder, service, action);
                }
            } finally {
                // Runs after the reader's result is computed, and also when bindService returned
                // false, so the service is unbound before the id is returned.
                context.unbindService(connection);
            }
        } catch (Exception e) {
            Logger2.w(TAG, "oaid service " + service.name, e);
        }
        return null;
    }
}
