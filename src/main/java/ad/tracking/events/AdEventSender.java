/*
 * Sends one ad event to the analytics tracker on the shared background executor. The action is
 * built through the base class with no touch params, and only the given pass-back value is
 * attached.
 */
package ad.tracking.events;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.device.util.ThreadPools;

public class AdEventSender extends AdTrackerBase {
    public AdEventSender(Context context, String actionName) {
        super(context, actionName);
    }

    public void sendEvent(AdEvent adEvent, String adPassBack) {
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final AdAction adAction = buildAction(actionName, adEvent, null, adPassBack);
                track2(adAction);
            }
        });
    }
}
