/*
 * Keeps per-day ad counters in the preference store and forwards ad details to the reporter.
 * resetDailyCounter compares the formatted current date with a stored string and, when they
 * differ, logs two stored integer counters, zeroes two integer entries and stores a freshly
 * formatted date. reportAdInfo writes three AdInfo fields into the static map BaseAdInfo.adInfoMap
 * and reports that whole map with the SDK manager's context.
 */
package app.ad.stats;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.mediation.manager.AdInfo;
import sdk.bridge.runtime.SdkManager;
import app.util.AdReporter;
import app.util.DebugLog;
import app.util.PrefsStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdDailyStats {
    // Resets the stored counters when the stored date differs from today.
    public static void resetDailyCounter() {
        // One formatter produces both the date compared here and the date stored below, so the
        // check and the saved value always share one format.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[0], 4));
        String today = dateFormat.format(new Date());
        if (!today.equals(PrefsStore.getString(StringDecoder.decode(new byte[0], 85), ""))) {
            // Both counters are read and logged before the zeroing below, so their last values
            // still reach the debug log.
            StringBuilder builder = new StringBuilder().append(StringDecoder.decode(new byte[0], 238)).append(PrefsStore.getInt(StringDecoder.decode(new byte[0], 3), 0)).append(StringDecoder2.decode(new byte[0], 88)).append(PrefsStore.getInt(StringDecoder.decode(new byte[0], 67), 0));
            String tag = StringDecoder.decode(new byte[0], 218);
            DebugLog.debug(tag, builder.toString());
            PrefsStore.putInt(StringDecoder2.decode(new byte[0], 81), 0);
            PrefsStore.putInt(StringDecoder.decode(new byte[0], 251), 0);
            String resetDate = dateFormat.format(new Date());
            PrefsStore.putString(StringDecoder2.decode(new byte[0], 190), resetDate);
            String resetTag = StringDecoder2.decode(new byte[0], 61);
            String resetMessage = StringDecoder2.decode(new byte[0], 54);
            DebugLog.debug(resetTag, resetMessage);
        }
    }

    public static void reportAdInfo(AdInfo adInfo) {
        // The map is a static field shared with other code, so entries written here stay in it and
        // keys already present are reported too; when it is null nothing is written or reported.
        HashMap adInfoMap = BaseAdInfo.adInfoMap;
        if (adInfoMap != null) {
            // adInfo is dereferenced unchecked, so it must be non-null whenever the shared map
            // exists.
            String materialId = adInfo.getMaterialId();
            adInfoMap.put(StringDecoder.decode(new byte[0], 237), materialId);
            // The position is stored as decimal text, e.g. 3 becomes "3".
            String position = String.valueOf(adInfo.getPosition());
            adInfoMap.put(StringDecoder2.decode(new byte[0], 166), position);
            String adId = adInfo.getAdId();
            adInfoMap.put(StringDecoder2.decode(new byte[0], 58), adId);
            StringBuilder builder = new StringBuilder().append(StringDecoder.decode(new byte[0], 36)).append(adInfoMap);
            String tag = StringDecoder.decode(new byte[0], 245);
            DebugLog.debug(tag, builder.toString());
            AdReporter.report(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[0], 8), adInfoMap);
        }
    }
}
