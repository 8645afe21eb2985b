package ad.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks that an ad's deeplink opens a page of the ad's own app before the popup launches it.
 */
public class DeeplinkValidator {
    public final Context context;

    public DeeplinkValidator(Context context) {
        this.context = context;
    }

    public boolean validate(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(deeplink) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(packageName);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
