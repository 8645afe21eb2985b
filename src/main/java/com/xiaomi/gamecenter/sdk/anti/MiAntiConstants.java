/*
 * Global switch; when false, MiAntiSDK.startCheck passes every check without asking.
 */
package com.xiaomi.gamecenter.sdk.anti;

public class MiAntiConstants {
    public static boolean antiEnabled = true;
}
