package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {
    public static boolean hasPhoneStatePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    // subscriber id and serial: readable with the phone state permission up to Android 9
    public static boolean hasSubscriberPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && hasPhoneStatePermission(context);
    }
}
