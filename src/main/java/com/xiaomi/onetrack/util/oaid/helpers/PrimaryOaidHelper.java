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

import app.ipc.bind.BlockingServiceConnection;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.concurrent.TimeUnit;

// the vendors' OAID services, each found under the name its interface carries, bound and asked for the id
public class PrimaryOaidHelper {
    private static final String TAG = Logger2.makeTag("OaidHelper");
    private static final long BIND_TIMEOUT_MS = 5000;

    interface Reader {
        String read(IBinder binder, ServiceInfo service, String action);
    }

    public String getOaid(final Context context) {
        String oaid = read(context, StringDecoder.decode(new byte[]{}, 206), (binder, service, action) -> {
            IOpenIdService openId = IOpenIdService.Stub.asInterface(binder);
            return openId.isSupported() ? openId.getOpenId() : null;
        });
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, StringDecoder.decode(new byte[]{}, 207), (binder, service, action) ->
                    new IDeviceIdService.Stub.Proxy(binder).getIdentifiers(context.getPackageName(), service.name, action));
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, StringDecoder2.decode(new byte[]{}, 207), (binder, service, action) ->
                    new IOaidProvider.Proxy(binder).getOaid());
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, StringDecoder2.decode(new byte[]{}, 53), (binder, service, action) ->
                    new IOaidLimitService.Proxy(binder).getOaid());
        }
        return oaid == null ? "" : oaid;
    }

    // binds the service that answers the action, reads through its proxy and unbinds; null when none answers
    static String read(Context context, String action, Reader reader) {
        Intent intent = new Intent(action);
        ResolveInfo resolved = context.getPackageManager().resolveService(intent, 0);
        if (resolved == null || resolved.serviceInfo == null) {
            return null;
        }
        ServiceInfo service = resolved.serviceInfo;
        intent.setComponent(new ComponentName(service.packageName, service.name));
        BlockingServiceConnection connection = new BlockingServiceConnection();
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            try {
                IBinder binder = connection.binderQueue.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (binder != null) {
                    return reader.read(binder, service, action);
                }
            } finally {
                context.unbindService(connection);
            }
        } catch (Exception e) {
            Logger2.w(TAG, "oaid service " + service.name, e);
        }
        return null;
    }
}
