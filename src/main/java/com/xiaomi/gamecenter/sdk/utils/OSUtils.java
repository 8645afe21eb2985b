/*
 * Guesses the phone's system skin from Build.MANUFACTURER by matching each ROM constant's
 * manufacturer text as a substring, in declaration order.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

public class OSUtils {
    public enum ROM {
        MIUI("xiaomi"), EMUI("huawei"), Flyme("meizu"), ColorOS("oppo"), FuntouchOS("vivo"), Other("");

        private final String manufacturer;

        ROM(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public int getBaseVersion() {
            return this == Other ? -1 : Build.VERSION.SDK_INT;
        }

        public String getVersion() {
            return this == Other ? null : Build.VERSION.INCREMENTAL;
        }
    }

    // 按设备厂商判断系统
    public static ROM getRom() {
        // String.valueOf turns a null manufacturer into the text null, so the loop runs without a
        // null check.
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase();
        for (ROM rom : ROM.values()) {
            // Other has empty text and is skipped here, because every string contains the empty
            // string; it is reached only as the fallback.
            if (!rom.manufacturer.isEmpty() && manufacturer.contains(rom.manufacturer)) {
                return rom;
            }
        }
        return ROM.Other;
    }
}
