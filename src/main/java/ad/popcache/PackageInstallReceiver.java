/*
 * Reacts to a package broadcast whose data URI names an app. The scheme-specific part is taken as
 * the package name, and the ad info stored for that package is taken out of PopupManager. A popup
 * task is queued only if the install came within maxDelayMillis of the recorded download start. A
 * missing intent, URI or package name ends the handling early.
 */
package ad.popcache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.device.util.LogUtils;
import app.device.util.TimeUtils;
import app.strings.StringDecoder;

public class PackageInstallReceiver extends BroadcastReceiver {
    public static final long maxDelayMillis = TimeUtils.MAX_INSTALL_DELAY_MILLIS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        LogUtils.info(StringDecoder.decode(new byte[]{}, 206), packageName);
        // Removing the entry instead of reading it means a second broadcast for the same package
        // finds nothing and queues no second task.
        BaseAdInfo info = PopupManager.getInstance().removeAdInfo(packageName);
        if (info == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: a download started at 1,000 ms and now equal to 1,000 + maxDelayMillis + 1
        // exceeds the limit, so the ad is dropped; a difference exactly equal to the limit is
        // still accepted.
        if ((currentTime - info.getDownloadStartTime()) > maxDelayMillis) {
            return;
        }
        PopupManager.getInstance().addPopupTask(info, currentTime);
    }
}
