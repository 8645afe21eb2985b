package analytics.tracking;

import android.app.Application;
import android.content.Intent;

import app.device.util.SdkContext;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Broadcast sender for external notifications.
 */
public class BroadcastSender {

    /**
     * Sends one of two broadcasts depending on the flag.
     *
     * @param isEnabled selects which broadcast is sent
     */
    public static void sendStateBroadcast(boolean isEnabled) {
        Application application;
        Intent intent;
        if (isEnabled) {
            application = SdkContext.getApplication();
            intent = new Intent(StringDecoder2.decode(new byte[]{}, 224));
        } else {
            application = SdkContext.getApplication();
            intent = new Intent(StringDecoder.decode(new byte[]{}, 83));
        }
        application.sendBroadcast(intent);
    }

    /**
     * Sends one of two broadcasts depending on the flag.
     *
     * @param isAnalyticsEnabled selects which broadcast is sent
     */
    public static void sendAnalyticsBroadcast(boolean isAnalyticsEnabled) {
        Application application;
        Intent intent;
        if (isAnalyticsEnabled) {
            application = SdkContext.getApplication();
            intent = new Intent(StringDecoder2.decode(new byte[]{}, 230));
        } else {
            application = SdkContext.getApplication();
            intent = new Intent(StringDecoder2.decode(new byte[]{}, 134));
        }
        application.sendBroadcast(intent);
    }

}
