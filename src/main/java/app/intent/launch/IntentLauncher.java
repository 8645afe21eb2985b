/*
 * Launches an activity from an intent URI string, a package name, or both, and returns whether a
 * start call went through. launch builds the Intent and hands it to startIntent. startIntent first
 * tries a copy narrowed to one package by IntentResolver, then falls back to the unchanged intent.
 * tryStartActivity turns any thrown exception into false.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.device.util.LogUtils;
import device.identity.DeviceInfo;
import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

import java.net.URISyntaxException;

/**
 * 使用Intent的启动器实现
 */
public class IntentLauncher implements Launcher {

    @Override
    public boolean launch(Context context, String actionUrl, String packageName) {
        Intent intent = null;

        if (!TextUtils.isEmpty(actionUrl)) {
            try {
                intent = Intent.parseUri(actionUrl, 0);
                // Clearing the component and selector and masking off the four URI grant flags
                // means the parsed string cannot name an explicit target class or carry URI
                // grants; the remaining intent fields steer resolution.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                // On a malformed URI the intent stays null, so the package name alone decides what
                // launches.
                LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 62),
                        StringDecoder.decode(new byte[]{}, 63), e);
            }
        }

        if (!TextUtils.isEmpty(packageName)) {
            boolean isAppInstalled = DeviceInfo.isAppInstalled(context, packageName);
            // A package that is not installed is ignored entirely: with an empty or bad URI the
            // method then returns false, otherwise the parsed intent is sent with no package
            // restriction.
            if (isAppInstalled) {
                if (intent == null) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                } else {
                    intent.setPackage(packageName);
                }
            }
        }

        if (intent != null) {
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean result = startIntent(context, intent);
            return result;
        }

        return false;
    }

    /**
     * 唤起Intent，如果有指定包名就不resolve，否则先尝试resolve再调用，如果resolve失败就直接调用
     */
    public boolean startIntent(Context context, Intent intent) {
        boolean result = false;
        if (context == null || intent == null) {
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 166),
                    SecondaryStringDecoder.decode(new byte[]{}, 111));
            return false;
        }

        // The package is resolved on a copy, so if the narrowed start fails, the retry below uses
        // the caller's intent without the guessed package.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent tempIntent = new Intent(intent);
            IntentResolver.setPackageFromResolve(tempIntent, context);
            result = tryStartActivity(tempIntent, context);
        }

        if (!result) {
            result = tryStartActivity(intent, context);
        }

        return result;
    }

    public final boolean tryStartActivity(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
