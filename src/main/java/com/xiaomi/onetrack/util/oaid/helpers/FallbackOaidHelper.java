/*
 * Tries three more vendor services in a fixed order through PrimaryOaidHelper.read, keyed by the
 * settings oaid.a.e, oaid.a.f and oaid.a.g, and keeps the first id that is not empty. Each later
 * step runs only when the earlier ones gave null or an empty string. The method returns an empty
 * string, not null, when all three fail.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.oaid.a.e;
import com.xiaomi.onetrack.util.oaid.a.f;
import com.xiaomi.onetrack.util.oaid.a.g;

// the other vendors' OAID services, asked when none of the primary ones gave an id
public class FallbackOaidHelper {

    public String getOaid(final Context context) {
        String oaid = PrimaryOaidHelper.read(context, "oaid.a.e", (binder, service, action) ->
                new e.a_2.a_3(binder).a(context.getPackageName(), service.name, action));
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrimaryOaidHelper.read(context, "oaid.a.f", (binder, service, action) ->
                    new f.a_2(binder).a());
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrimaryOaidHelper.read(context, "oaid.a.g", (binder, service, action) -> {
                g ids = new g.a_2.a_3(binder);
                return ids.a() ? ids.b() : null;
            });
        }
        return oaid == null ? "" : oaid;
    }
}
